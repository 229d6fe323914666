/*
 * Updates MusicFragment through one callback whose branchIndex picks the handling. Branch 0
 * toggles between the loading shimmer and the list, and branch 1 builds a Talk_Adapter for a
 * non-empty list of MediaItem. Any other index treats the value as a URL string and opens it with
 * an ACTION_VIEW intent. Branch 1 creates a branch-2 instance as the adapter's click callback, so
 * item clicks come back into this same class.
 */
package com.vm.vegamovies.frag

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.vm.vegamovies.adapter.Talk_Adapter
import com.vm.vegamovies.datamodel.MediaItem

// Handles MusicFragment updates; branch 2 opens a clicked item's URL.
class MusicFragmentObserver(val fragment: MusicFragment, val branchIndex: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branchIndex) {
            0 -> {
                // The value must be a non-null Boolean or the cast throws.
                val isLoading = value as Boolean
Log.d("CheckHomeFragment", "IsLoading MusiceFragment: $isLoading")
                if (isLoading) {
                    fragment.shimmerLayout.startShimmer()
                    fragment.shimmerLayout.visibility = View.VISIBLE
                    fragment.recyclerView.visibility = View.GONE
                    fragment.errorText.visibility = View.GONE
                } else {
                    fragment.shimmerLayout.stopShimmer()
                    fragment.shimmerLayout.visibility = View.GONE
                    fragment.recyclerView.visibility = View.VISIBLE
                    fragment.errorText.visibility = View.GONE
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val movies = value as List<MediaItem>
Log.d("CheckHomeFragment", "TrendingData: $movies")
                if (movies.isNotEmpty()) {
                    // The new instance with index 2 is handed to Talk_Adapter as its callback, and
                    // it treats any value it gets as a URL string.
                    val clickListener = MusicFragmentObserver(fragment, 2)
                    fragment.requireActivity()
                    fragment.recyclerView.adapter = Talk_Adapter(movies, clickListener)
                    fragment.recyclerView.visibility = View.VISIBLE
                    fragment.shimmerLayout.stopShimmer()
                    fragment.shimmerLayout.visibility = View.GONE
                    fragment.errorText.visibility = View.GONE
                } else {
                    fragment.shimmerLayout.stopShimmer()
                    fragment.shimmerLayout.visibility = View.GONE
                    fragment.recyclerView.visibility = View.GONE
                }
            }
            else -> {
                // This cast sits outside the try block, so a non-String value throws instead of
                // being logged.
                val url = value as String
                try {
                    val uri = Uri.parse(url)
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                    Log.e("VideoFragment", "Failed to open URL: $url, ${e.message}")
                }
            }
        }
    }
}
