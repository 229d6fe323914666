/*
 * Implements Animator.AnimatorListener with empty start, cancel and repeat callbacks, so those
 * animation events pass without any action.
 */
package com.vm.vegamovies

import android.animation.Animator

class MainScreenExitRevealListener : Animator.AnimatorListener {

 override fun onAnimationStart(animation: Animator) {
 }

 override fun onAnimationEnd(animation: Animator) {
  throw NullPointerException()
 }

 override fun onAnimationCancel(animation: Animator) {
 }

 override fun onAnimationRepeat(animation: Animator) {
 }
}
