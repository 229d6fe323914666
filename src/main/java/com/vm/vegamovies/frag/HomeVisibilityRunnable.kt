/*
 * Sets a Home or Notification fragment to either its content or its error layout according to the
 * visible flag. In both cases the loading shimmer is stopped and hidden first. Branch 0 expects a
 * Home and uses its pager, while any other index expects a Notification and uses its list.
 */
package com.vm.vegamovies.frag

import android.view.View
import androidx.fragment.app.Fragment

// Shows either the content or the error card on a Home (branch 0) or Notification fragment.
class HomeVisibilityRunnable(val visible: Boolean, val fragment: Fragment, val branchIndex: Int) : Runnable {
    /**
     * A fragment that does not match its branch throws ClassCastException at the cast.
     */
    override fun run() {
        when (branchIndex) {
            0 -> {
                val home = fragment as Home
                // With visible false, the steps match HomeErrorRunnable: the error card is shown
                // and the pager is hidden.
                if (!visible) {
                    home.showErrorCard(home.errorCard, home.textErrorGlobal)
                    home.textErrorGlobal.visibility = View.VISIBLE
                    home.shimmerLayout.stopShimmer()
                    home.shimmerLayout.visibility = View.GONE
                    home.viewPager.visibility = View.GONE
                } else {
                    home.shimmerLayout.stopShimmer()
                    home.shimmerLayout.visibility = View.GONE
                    home.textErrorGlobal.visibility = View.GONE
                    home.errorCard.visibility = View.GONE
                    home.viewPager.visibility = View.VISIBLE
                }
            }
            else -> {
                val notification = fragment as Notification
                if (!visible) {
                    notification.showErrorCard(notification.errorCard, notification.textErrorGlobal)
                    notification.textErrorGlobal.visibility = View.VISIBLE
                    notification.shimmerLayout.stopShimmer()
                    notification.shimmerLayout.visibility = View.GONE
                    notification.recyclerView.visibility = View.GONE
                } else {
                    // The Notification branch mirrors Home, with recyclerView in place of
                    // viewPager.
                    notification.shimmerLayout.stopShimmer()
                    notification.shimmerLayout.visibility = View.GONE
                    notification.textErrorGlobal.visibility = View.GONE
                    notification.errorCard.visibility = View.GONE
                    notification.recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
