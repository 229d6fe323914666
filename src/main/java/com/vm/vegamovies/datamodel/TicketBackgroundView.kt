/*
 * Paints its own background in onDraw before the layout's content. The shape is a rounded
 * rectangle in the ticket colour with a circle of the same radius removed at the middle of each
 * side edge.
 */
package com.vm.vegamovies.datamodel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.vm.vegamovies.R

// A card that holds its texts on a ticket-shaped background: rounded corners and a half-round notch
// cut out of each side.
class TicketBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.ticket) }
    /**
     * This is 12dp in pixels, so a density of 3.0 gives 36px. The same value sets both the corner
     * radius and the notch radius.
     */
    private val radius = 12 * resources.displayMetrics.density

    init {
        // A LinearLayout without a background skips onDraw by default, so without this call the
        // ticket would never be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val ticket = Path().apply { addRoundRect(0f, 0f, w, height.toFloat(), radius, radius, Path.Direction.CW) }
        val notches = Path().apply {
            addCircle(0f, height / 2f, radius, Path.Direction.CW)
            addCircle(w, height / 2f, radius, Path.Direction.CW)
        }
        // The two circles are centred on x = 0 and x = width, so removing them leaves a
        // half-circle notch, 2 × radius tall, in each side.
        ticket.op(notches, Path.Op.DIFFERENCE)
        canvas.drawPath(ticket, paint)
        super.onDraw(canvas)
    }
}
