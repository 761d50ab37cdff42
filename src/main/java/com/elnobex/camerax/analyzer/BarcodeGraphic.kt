package com.elnobex.camerax.analyzer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.elnobex.camerax.ui.camerax.GraphicOverlayX

/**
 * The scanner's frame over the preview: around the search area while looking, around the barcode
 * with its [text] once one is [found]; dimmed while idle.
 */
class BarcodeGraphic(private var text: String, private var rect: Rect, private var found: Boolean, overlay: GraphicOverlayX<*>) :
    GraphicOverlayX.Graphic(overlay) {
    private var idle = false
    private val frame = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 6f }
    private val label = Paint().apply { color = Color.WHITE; textSize = 42f }

    /** Moves the frame to [rect] with [text]; [onShown] runs on the main thread once it is drawn. */
    fun show(text: String, rect: Rect, found: Boolean, onShown: () -> Unit) {
        this.text = text
        this.rect = rect
        this.found = found
        idle = false
        overlay.postInvalidate()
        overlay.post(onShown)
    }

    fun toggleIdle(idle: Boolean) {
        this.idle = idle
        overlay.postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        // The colour is set before the alpha because setting a colour also resets the paint's
        // alpha.
        frame.color = if (found) Color.GREEN else Color.WHITE
        // 96 of 255 draws the idle frame at about 38% opacity.
        frame.alpha = if (idle) 96 else 255
        // [rect] is in the analysed picture's pixels; the overlay's scales map it onto the view,
        // e.g. left 100 at widthScale 1.5 draws at 150.
        val box = RectF(rect.left * overlay.widthScale, rect.top * overlay.heightScale, rect.right * overlay.widthScale, rect.bottom * overlay.heightScale)
        canvas.drawRoundRect(box, 16f, 16f, frame)
        // drawText's y is the baseline, so the label sits one text size below the frame.
        if (text.isNotEmpty()) canvas.drawText(text, box.left, box.bottom + label.textSize, label)
    }
}
