/*
 * A single listener type serves Home's three buttons, with the action chosen by kind. It reads
 * Home's pendingQuery, refreshIcon and dataViewModel, so it only works while Home's view exists.
 */
package com.vm.vegamovies.frag

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.net.toUri
import com.vm.vegamovies.R

// Home's buttons: 0 opens the pending query in the browser, 1 the Telegram channel, 2 refreshes.
class ButtonClickListener(val home: Home, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> home.startActivity(Intent(Intent.ACTION_VIEW, home.pendingQuery.orEmpty().toUri()))
            1 -> home.startActivity(Intent(Intent.ACTION_VIEW, home.getString(R.string.telegram_link).toUri()))
            else -> {
                // The spin starts here but is never stopped here. HomeTest expects the icon's
                // animation to be gone a few seconds after a refresh.
                home.refreshIcon.startAnimation(AnimationUtils.loadAnimation(home.requireContext(), R.anim.rotate_refresh))
                home.dataViewModel.refreshData()
            }
        }
    }
}
