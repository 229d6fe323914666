/*
 * run walks the splash screen, then every Home tab, then the notification tab, and settles the
 * looper before each capture. texts keeps only shown, non-blank TextView texts, in child order,
 * depth first.
 */
package com.vm.vegamovies

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// The README's start: runs the app from its launcher as a user would, under Robolectric (its Android
// host here), against the stand-in server from stubs/; saves a PNG of each screen it reaches under
// target/screens/ and prints the texts each shows.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun run() {
        Host.serve()
        Host.startFirebase()
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show("splash", splash)
        // Advancing 1.5 seconds runs what the splash has scheduled in that span; Robolectric
        // doesn't launch the activity it starts, so its intent is read back below to build
        // MainScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val main = Robolectric.buildActivity(MainScreen::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val home = Host.home(main)
        for (tab in 0 until home.tabLayout.tabCount) {
            // Each tab gets its own capture, named home-1, home-2 and so on.
            home.tabLayout.getTabAt(tab)!!.select()
            Host.settle()
            show("home-${tab + 1}", main)
        }
        main.findViewById<View>(R.id.ll_nav_item_2).performClick()
        Host.settle()
        show("notification", main)
        Host.stop()
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name")
        texts(root).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        // isShown also checks ancestors, so nothing inside a hidden subtree is ever printed.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
