/*
 * Switches a Home or Notification fragment into its error state by showing the error card and
 * message, stopping and hiding the loading shimmer, and hiding the main content view, either the
 * Home pager or the Notification list.
 */
package com.vm.vegamovies.frag

import android.view.View
import androidx.fragment.app.Fragment

// Shows the error card on a Home (branch 0) or Notification fragment.
class HomeErrorRunnable(val branchIndex: Int, val fragment: Fragment) : Runnable {
    /**
     * Branch 0 casts the fragment to Home and any other index casts it to Notification, so a
     * mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (branchIndex) {
            0 -> {
                val home = fragment as Home
                home.showErrorCard(home.errorCard, home.textErrorGlobal)
                home.textErrorGlobal.visibility = View.VISIBLE
                home.shimmerLayout.stopShimmer()
                home.shimmerLayout.visibility = View.GONE
                // Hiding the pager leaves the error card as the only visible content.
                home.viewPager.visibility = View.GONE
            }
            else -> {
                val notification = fragment as Notification
                notification.showErrorCard(notification.errorCard, notification.textErrorGlobal)
                notification.textErrorGlobal.visibility = View.VISIBLE
                notification.shimmerLayout.stopShimmer()
                notification.shimmerLayout.visibility = View.GONE
                notification.recyclerView.visibility = View.GONE
            }
        }
    }
}
