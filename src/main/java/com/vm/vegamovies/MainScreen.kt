package com.vm.vegamovies

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.github.furkankaplan.fkblurview.FKBlurView
import com.google.android.datatransport.runtime.SharedCallbacks
import com.google.android.gms.tasks.Task
import com.google.android.material.card.MaterialCardView
import com.google.firebase.FirebaseApp
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.messaging.FirebaseMessaging
import com.vm.vegamovies.frag.Home
import navigation.TabClickListener

class MainScreen : AppCompatActivity() {
 var firstTab      : LinearLayout?  = null
 var secondTab      : LinearLayout?  = null
 var firstTabIcon  : ImageView?    = null
 var secondTabIcon  : ImageView?    = null

 /* ----------Notification Permission -------------------------------------------------------- */
 // The permission launcher is registered while the activity is constructed.
 val notificationPermissionLauncher =
  registerForActivityResult(
   ActivityResultContracts.RequestPermission(),
   SharedCallbacks(27)
  )


 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  enableEdgeToEdge()
  setContentView(R.layout.main_screen)

  // Pad the navigation card by the window insets
  ViewCompat.setOnApplyWindowInsetsListener(findViewById<MaterialCardView>(R.id.linear_navigation), SharedCallbacks(25))

  val mainLayout: RelativeLayout = findViewById(R.id.main)

  // Requesting Permission
  // This code checks if the user has granted notification permission. If not, it triggers the notificationPermissionLauncher to request it.
  // POST_NOTIFICATIONS permission is introduced for Android 13 (Tiramisu).
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
   // The request only runs on API 33+ when not yet granted; both branches launch it, the rationale
   // branch just adds a toast.
   if (ContextCompat.checkSelfPermission(
     this@MainScreen,
     Manifest.permission.POST_NOTIFICATIONS
    ) != PackageManager.PERMISSION_GRANTED
   ) {
    // Show an explanation if needed
    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
     // The toast shows alongside the system dialog, and SharedCallbacks(27) ignores the grant
     // result either way.
     Toast.makeText(
      this@MainScreen,
      "Notification permission is required to send you updates.",
      Toast.LENGTH_LONG
     ).show()
     notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else {
     notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
   }
  }


  /* ---------- End of [Notification Permission] ------------------------------------------------ */

  /* ----------FCM topic subscription ---------------------------------------------------------- */

  FirebaseMessaging.getInstance().subscribeToTopic("all")

  val firebaseMessaging = FirebaseMessaging.getInstance()

  // Subscribe to "all" topic
  val subscribeTask: Task<Void> = firebaseMessaging.subscribeToTopic("all")
  // SharedCallbacks(26) only logs the outcome, so a failed subscription does not stop the rest of
  // onCreate.
  subscribeTask.addOnCompleteListener(SharedCallbacks(26))

  /* ---------- [FCM topic subscription] --------------------------------------------------------- */

  FirebaseApp.initializeApp(this)

  /* ----------Access Analytics----------------------------------------------------------------- */
  // Throws IllegalStateException if the instance is still null after initialization.
  checkNotNull(Firebase.analytics)
  /* ---------- [Access Analytics] --------------------------------------------------------------- */

  // Initialize views
  firstTab       = findViewById(R.id.ll_nav_item_1)
  secondTab       = findViewById(R.id.ll_nav_item_2)
  firstTabIcon   = findViewById(R.id.home_icon_iv1)
  secondTabIcon   = findViewById(R.id.movies_icon_iv2)

  // Set initial state
  val homeFragment = Home()
  // Home is placed in frg_container before the tab state is set, so the first tab and the shown
  // fragment start in sync.
  val fragmentTransition = supportFragmentManager.beginTransaction()
  fragmentTransition.replace(
   R.id.frg_container,
   homeFragment,
   /* tag = */ null
  )
  fragmentTransition.commit()
  updateTabSelection(isFirstTabSelected = true, isSecondTabSelected = false)

  // Set click listeners for the tabs
  firstTab?.setOnClickListener(TabClickListener(this, 0))
  // Indices 0 and 1 tell TabClickListener which tab was tapped.
  secondTab?.setOnClickListener(TabClickListener(this, 1))

  val contentViewToBlur = findViewById<LinearLayout>(R.id.ll_nav_item_12)

  // Get a reference to the FKBlurView using its ID
  val blurView = findViewById<FKBlurView>(R.id.blurView)

  // Initialize and set up the blur
  blurView.setBlur(this, blurView)

 }

// ------------------------ Tab click handler -----------------------------------------------------
 // Method to handle icon color change based on selection
 fun updateTabSelection(isFirstTabSelected: Boolean, isSecondTabSelected: Boolean) {

  // Update the selection state for the icons
  firstTabIcon?.isSelected = isFirstTabSelected
  secondTabIcon?.isSelected = isSecondTabSelected

  // Change background color only on the selected tab
  firstTab?.setBackgroundResource(
   if (isFirstTabSelected)
    R.drawable.box_item_selected_background
   else 0
  )

  // A resource id of 0 clears the background; the flags are applied independently, so two true
  // values highlight both tabs.
  secondTab?.setBackgroundResource(
   if (isSecondTabSelected)
    R.drawable.box_item_selected_background
   else 0
  )

 }

}
