package com.vm.vegamovies

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class MainActivity : AppCompatActivity() {

    lateinit var mainLayout: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_main)

        // Find the main layout from your XML
        mainLayout = findViewById(R.id.main)

        // For dark status bar icons
        val windowInsetsController = WindowInsetsControllerCompat(window, mainLayout)
        windowInsetsController.isAppearanceLightStatusBars = true

        // Use a ViewTreeObserver to get the view's size after it's been laid out
        mainLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Remove the listener to avoid repeated calls
                mainLayout.viewTreeObserver.removeOnPreDrawListener(this)

                // Calculate reveal origin and max radius
                val cx = mainLayout.width / 2
                // The origin sits a third of the way down, so a 1080x2400 layout reveals from
                // (540, 800).
                val cy = mainLayout.height / 3
                // The larger side always reaches every corner from this origin: for 1080x2400 the
                // farthest corner is about 1689 away, under 2400.
                val radius = if (mainLayout.width > mainLayout.height) {
                    mainLayout.width.toFloat()
                } else {
                    mainLayout.height.toFloat()
                }

                // Create the animator
                val circularReveal = ViewAnimationUtils.createCircularReveal(mainLayout, cx, cy, 0f, radius)

                // Set the duration and start the animation
                circularReveal.duration = 1000 // Set the animation duration in milliseconds
                circularReveal.start()

                // Returning true lets this first frame draw while the reveal starts.
                return true
            }
        })

        // Move on to MainScreen after 1.5 seconds (1500 ms)
        Handler(Looper.getMainLooper()).postDelayed({
            // The 1500 ms delay outlasts the 1000 ms reveal, and finish() keeps this screen out of
            // the back stack.
            val intent = Intent(this, MainScreen::class.java)
            startActivity(intent)
            finish()
        }, 1500)
    }
}
