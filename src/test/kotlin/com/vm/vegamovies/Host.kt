/*
 * Test-side harness that the tests and Start share. serve stops any earlier server and then starts
 * a new one, so the single server field holds the only live instance between serve and stop.
 * launch sets up Firebase before it builds MainScreen. settle then pumps the main looper so that
 * work queued by the app and the server's answers can land before the checks.
 */
package com.vm.vegamovies

import android.net.Uri
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.sun.net.httpserver.HttpServer
import com.vm.vegamovies.frag.Home
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

// What Start and the tests share: the stand-in server on the port of base_url, the host's part that
// Robolectric leaves out (starting Firebase's init provider), and time for the server's answers.
object Host {
    private var server: HttpServer? = null

    fun serve(data: Path = Paths.get("stubs/server/data")) {
        stop()
        // Only the port is taken from base_url: a URL without an explicit port gives -1 here,
        // which the server's socket address would reject.
        val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port
        server = StandInServer.start(port, data)
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun startFirebase() {
        // Clearing the apps left by an earlier test lets the provider below set up a fresh default
        // FirebaseApp for this test's application.
        FirebaseApp.clearInstancesForTest()
        val authority = RuntimeEnvironment.getApplication().packageName + ".firebaseinitprovider"
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, authority)
    }

    fun launch(): MainScreen {
        startFirebase()
        return Robolectric.buildActivity(MainScreen::class.java).setup().get()
    }

    /**
     * The cast fails unless Home is the fragment in frg_container, so read it before switching the
     * bottom tab.
     */
    fun home(screen: MainScreen) = screen.supportFragmentManager.findFragmentById(R.id.frg_container) as Home

    // Runs the main looper until done() holds or the time is up.
    fun settle(seconds: Long = 1, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by 50 ms and runs what is due, then sleeps so
            // answers from server threads can post back; with the default done, settle always
            // waits out the full time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
