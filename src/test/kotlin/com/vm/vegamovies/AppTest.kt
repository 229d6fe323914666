/*
 * Robolectric tests of the app's start-up path: the splash hand-off to MainScreen, the tab bar,
 * the notification permission request and the logging of the topic subscription. Each test gets a
 * stub backend from Host.serve and launches MainScreen through Host.launch. The main looper is
 * idled by hand, so delays pass only when a test moves the clock forward.
 */
package com.vm.vegamovies

import android.Manifest
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.runtime.SharedCallbacks
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.vm.vegamovies.frag.Home
import com.vm.vegamovies.frag.Notification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Serving starts before every test, so screens that load data on launch get an answer. JUnit
     * runs stop even when a test fails.
     */
    @Before fun serve() = Host.serve()
    @After fun stop() = Host.stop()

    /**
     * Checks the splash timing: nothing has started at 1400 ms, and by 1500 ms MainScreen has
     * started and the splash is finishing. The delay therefore lies between the two.
     */
    @Test fun splashOpensMainScreenAfterItsDelayAndFinishes() {
        Host.startFirebase()
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainScreen::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    /**
     * The navigation card receives system-bar insets with a top of 24 and a bottom of 48, and its
     * bottom padding must come out as exactly 48.
     */
    @Test fun mainScreenShowsHomeWithTheFirstTabAndPadsTheNavigationCard() {
        val screen = Host.launch()
        assertTrue(Host.home(screen).isAdded)
        assertTrue(FirebaseApp.getApps(screen).isNotEmpty())
        assertTabs(screen, first = true)
        val card = screen.findViewById<View>(R.id.linear_navigation)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(card, insets)
        assertEquals(48, card.paddingBottom)
    }

    /**
     * Tapping item 2 and then item 1 must swap the fragment in frg_container and move the selected
     * state and the background between the tabs. Each idle runs the pending fragment transaction.
     */
    @Test fun tabsSwitchTheFragmentAndTheHighlight() {
        val screen = Host.launch()
        screen.findViewById<View>(R.id.ll_nav_item_2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.frg_container) is Notification)
        assertTabs(screen, first = false)
        screen.findViewById<View>(R.id.ll_nav_item_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.frg_container) is Home)
        assertTabs(screen, first = true)
    }

    /**
     * The active tab has a selected icon and a background, and the other tab has neither. Exactly
     * one of each pair must hold.
     */
    private fun assertTabs(screen: MainScreen, first: Boolean) {
        assertEquals(first, screen.firstTabIcon!!.isSelected)
        assertEquals(!first, screen.secondTabIcon!!.isSelected)
        assertEquals(first, screen.firstTab!!.background != null)
        assertEquals(!first, screen.secondTab!!.background != null)
    }

    /**
     * With the permission not granted, the first launch requests POST_NOTIFICATIONS and shows no
     * toast. Once the permission is granted, a second launch requests nothing.
     */
    @Test fun notificationPermissionIsAskedForOnlyWhenNotGranted() {
        val asked = Host.launch()
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(asked).lastRequestedPermission.requestedPermissions)
        assertNull(ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNull(shadowOf(Host.launch()).lastRequestedPermission)
    }

    /**
     * When the system says a rationale should be shown, MainScreen shows the toast and still makes
     * the request.
     */
    @Test fun rationaleAddsAToastToTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val screen = Host.launch()
        assertEquals("Notification permission is required to send you updates.", ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(screen).lastRequestedPermission)
    }

    @Test fun subscriptionOutcomeIsLogged() {
        // onComplete does not read kind, so any value works here. One successful and one failed
        // task must give exactly two FCM log entries: debug first, then error carrying the task's
        // exception.
        SharedCallbacks(26).onComplete(Tasks.forResult(null))
        SharedCallbacks(26).onComplete(Tasks.forException(IllegalStateException("offline")))
        val logs = ShadowLog.getLogsForTag("FCM")
        assertEquals(Log.DEBUG, logs[0].type)
        assertEquals("Subscribed to topic: all ✅", logs[0].msg)
        assertEquals(Log.ERROR, logs[1].type)
        assertEquals("offline", logs[1].throwable.message)
        assertFalse(logs.size > 2)
    }
}
