/*
 * Acts as one observer callback whose branchIndex picks how an incoming value updates the Home
 * fragment's views. Branch 0 reacts to a refresh flag, 1 fills the message banner, 2 stores a
 * pending query, 3 shows a query's host with its list and browser button, and any other index
 * toggles between loading and loaded layouts. Every branch casts the untyped value to the type it
 * expects, so each observer instance must be attached to data of that type.
 */
package com.vm.vegamovies.frag

import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.vm.vegamovies.R
import kotlinx.coroutines.launch
import java.net.URI
import java.net.URISyntaxException

// Handles the Home fragment's view model updates; branchIndex selects which one.
class HomeObserver(val home: Home, val branchIndex: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branchIndex) {
            0 -> {
                // A null or non-Boolean value throws here, because the cast is to a non-null
                // Boolean.
                val dataRefreshed = value as Boolean
Log.d("CheckHomeFragment", "DataRefreshed: $dataRefreshed")
                if (dataRefreshed) {
                    Toast.makeText(home.requireContext(), "Data refreshed", Toast.LENGTH_SHORT).show()
                    home.refreshIcon.startAnimation(AnimationUtils.loadAnimation(home.requireContext(), R.anim.rotate_refresh))
                    // Because launch does not wait for refreshHomeData to finish, the view model
                    // is acknowledged while the refresh may still be running.
                    home.lifecycleScope.launch { home.refreshHomeData() }
                    home.dataViewModel.acknowledgeDataRefreshed()
                }
            }
            1 -> {
                val message = value as String
Log.d("CheckHomeFragment", "Message: $message")
                // The message placeholder shimmer and list are hidden whatever the message is.
                home.shimmerLayoutmessage.visibility = View.GONE
                home.shimmerLayoutmessage.stopShimmer()
                home.messageRv.visibility = View.GONE
                // An empty string hides the whole message area rather than showing blank text.
                if (message.isNotEmpty()) {
                    home.messageText.text = message
                    home.mainViewMessage.visibility = View.VISIBLE
                } else {
                    home.mainViewMessage.visibility = View.GONE
                }
            }
            2 -> {
                // This is the only branch that accepts null, and the value is stored on Home
                // unchanged.
                val infoX = value as String?
Log.d("CheckHomeFragment", "InfoX: $infoX")
                home.pendingQuery = infoX
            }
            3 -> {
                val infoC = value as String
Log.d("CheckHomeFragment", "InfoC: $infoC")
                // An empty value clears the query label and hides its row, list, error text,
                // shimmer and browser button.
                if (infoC.isEmpty()) {
                    home.tilQuery.text = ""
                    home.view?.findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat6)?.visibility = View.GONE
                    home.rv.visibility = View.GONE
                    home.errTv.text = "No valid data found"
                    home.errTv.visibility = View.GONE
                    home.shimmerLayout.visibility = View.GONE
                    home.btnBrowser.visibility = View.GONE
                } else {
                    try {
                        // The value goes through Home.decodeBase64 before parsing, and only its
                        // host is shown; a URL without a host, or one that fails to parse, shows
                        // "Invalid URL".
                        val queryUrl = Home.decodeBase64(infoC)
                        val uri = URI(queryUrl)
                        home.tilQuery.text = uri.host ?: "Invalid URL"
                    } catch (e: URISyntaxException) { home.tilQuery.text = "Invalid URL" }
                    home.view?.findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat6)?.visibility = View.VISIBLE
                    home.rv.visibility = View.VISIBLE
                    home.errTv.visibility = View.GONE
                    home.shimmerLayout.stopShimmer()
                    home.shimmerLayout.visibility = View.GONE
                    home.btnBrowser.visibility = View.VISIBLE
                }
            }
            else -> {
                val isLoading = value as Boolean
                // When offline the branch returns before logging, so no view changes at all.
                if (!home.isConnected) return
Log.d("CheckHomeFragment", "IsLoading: $isLoading")
                // While loading, both sections switch to shimmers, content and buttons are hidden,
                // and the refresh icon spins.
                if (isLoading) {
                    Log.d("Check", "Is Load $isLoading")
                    home.shimmerLayout.visibility = View.VISIBLE
                    home.shimmerLayout.startShimmer()
                    home.rv.visibility = View.GONE
                    home.errTv.visibility = View.GONE
                    home.view?.findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat6)?.visibility = View.GONE
                    home.shimmerLayoutmessage.visibility = View.VISIBLE
                    home.shimmerLayoutmessage.startShimmer()
                    home.messageRv.visibility = View.VISIBLE
                    home.mainViewMessage.visibility = View.GONE
                    home.btnTg.visibility = View.GONE
                    home.btnBrowser.visibility = View.GONE
                    home.refreshIcon.startAnimation(AnimationUtils.loadAnimation(home.requireContext(), R.anim.rotate_refresh))
                } else {
                    Log.d("Check", "Is Load 1 $isLoading")
                    home.shimmerLayout.visibility = View.GONE
                    home.shimmerLayout.stopShimmer()
                    home.rv.visibility = View.VISIBLE
                    home.errTv.visibility = View.GONE
                    home.view?.findViewById<LinearLayoutCompat>(R.id.linearLayoutCompat6)?.visibility = View.VISIBLE
                    home.shimmerLayoutmessage.visibility = View.GONE
                    home.shimmerLayoutmessage.stopShimmer()
                    home.messageRv.visibility = View.GONE
                    home.mainViewMessage.visibility = View.VISIBLE
                    home.btnTg.visibility = View.VISIBLE
                    home.btnBrowser.visibility = View.VISIBLE
                    home.textErrorGlobal.visibility = View.GONE
                    home.errorCard.visibility = View.GONE
                    home.viewPager.visibility = View.VISIBLE
                    // Clearing the animation stops the spin started here on loading or by branch
                    // 0.
                    home.refreshIcon.clearAnimation()
                }
            }
        }
    }
}
