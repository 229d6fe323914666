package com.vm.vegamovies

import android.net.ConnectivityManager
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vm.vegamovies.frag.Notification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Before fun serve() = Host.serve()
    @After fun stop() = Host.stop()

    private lateinit var screen: MainScreen

    private fun open(): Notification {
        screen = Host.launch()
        screen.findViewById<View>(R.id.ll_nav_item_2).performClick()
        // Polls for up to ten seconds until the fragment's isLoading turns false; the safe casts
        // keep it polling while another fragment is still shown, and running out of time doesn't
        // fail here but leaves the assertions below to fail.
        Host.settle(10) { (screen.supportFragmentManager.findFragmentById(R.id.frg_container) as? Notification)?.viewModel?.isLoading?.value == false }
        // One more second of looper time lets work posted after loading ends run before the
        // checks.
        Host.settle()
        return screen.supportFragmentManager.findFragmentById(R.id.frg_container) as Notification
    }

    @Test fun listsTheNotificationsAndATapOpensItsLink() {
        val notification = open()
        assertEquals(3, notification.recyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, notification.recyclerView.visibility)
        assertEquals(View.GONE, notification.shimmerLayout.visibility)
        notification.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("https://filmportal.example/", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test fun cardFollowsTheNetworkAndASwipeShowsItOnlyWhileOffline() {
        val notification = open()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // The listener is read from SwipeRefreshLayout's private mListener field, so the test
        // calls what a swipe would trigger without simulating the gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(notification.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener
        refresh.onRefresh()
        assertEquals(View.GONE, notification.errorCard.visibility)

        // Calling onLost on every registered callback stands in for losing the network; the card
        // must be shown once the looper has run.
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        Host.settle()
        assertEquals(View.VISIBLE, notification.errorCard.visibility)
        // Hiding the card by hand proves that the refresh itself, while offline, brings it back.
        notification.errorCard.visibility = View.GONE
        refresh.onRefresh()
        assertEquals(View.VISIBLE, notification.errorCard.visibility)

        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        Host.settle()
        assertEquals(View.GONE, notification.errorCard.visibility)
    }
}
