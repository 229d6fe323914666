/*
 * One pager page. It reads its position argument, maps it to a category name, and fetches that
 * category's items each time its view is created. The isLoading and items LiveData are observed by
 * MusicFragmentObserver with kinds 0 and 1, which work on the views stored in the lateinit fields.
 * The fetch runs in the view's lifecycle scope, so it is cancelled when the view is destroyed.
 */
package com.vm.vegamovies.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.vm.vegamovies.R
import com.vm.vegamovies.adapter.ShimmerAdapter
import com.vm.vegamovies.datamodel.ApiService
import com.vm.vegamovies.datamodel.MediaItem
import kotlinx.coroutines.launch

// One page of Home's pager: the items of the category at its position.
class MusicFragment : Fragment() {
    /**
     * These are set in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var errorText: TextView
    /**
     * These LiveData live as long as the fragment, but their observers are tied to the view. A
     * recreated view therefore gets fresh observers and starts a fresh fetch.
     */
    val isLoading = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<MediaItem>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_fragment, container, false)
        shimmerLayout = view.findViewById(R.id.shimmerLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        errorText = view.findViewById(R.id.errorText)
        // The placeholder list uses ShimmerAdapter's default of four rows.
        view.findViewById<RecyclerView>(R.id.shimmerRv).adapter = ShimmerAdapter()
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // even though the fragment itself may remain.
        isLoading.observe(viewLifecycleOwner, MusicFragmentObserver(this, 0))
        items.observe(viewLifecycleOwner, MusicFragmentObserver(this, 1))

        // requireArguments throws if the fragment was not built through newInstance. A position
        // outside 0..3 throws IndexOutOfBoundsException.
        val category = CATEGORIES[requireArguments().getInt(POSITION)]
        viewLifecycleOwner.lifecycleScope.launch {
            isLoading.value = true
            // A failed answer shows as an empty page.
            items.value = try { ApiService.create(requireContext()).getMedia(category) } catch (e: Exception) { emptyList() }
            isLoading.value = false
        }
        return view
    }

    companion object {
        private const val POSITION = "position"

        // In the order of Home's tab titles.
        val CATEGORIES = listOf("latest-720p", "latest-1080p", "trend-720p", "trend-1080p")

        /**
         * The position is stored in the arguments and not passed to a constructor, so the
         * framework can recreate the fragment showing the same page.
         */
        fun newInstance(position: Int) = MusicFragment().apply { arguments = bundleOf(POSITION to position) }
    }
}
