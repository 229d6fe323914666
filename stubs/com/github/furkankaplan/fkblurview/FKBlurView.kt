// Stand-in for FKBlurView (com.github.furkankaplan:fkblurview), which no registry serves here. It holds
// only the member MainScreen calls, under the name MainScreen calls it by, and blurs for real: a copy of
// the view it is given, drawn at an eighth of its size, is scaled back up smoothly behind its content.
package com.github.furkankaplan.fkblurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.doOnLayout

class FKBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun setBlur(context: Context, target: View) {
        target.doOnLayout {
            val small = Bitmap.createBitmap(maxOf(1, it.width / 8), maxOf(1, it.height / 8), Bitmap.Config.ARGB_8888)
            Canvas(small).apply { scale(1 / 8f, 1 / 8f) }.also { canvas -> it.draw(canvas) }
            background = BitmapDrawable(context.resources, small).apply { isFilterBitmap = true }
        }
    }
}
