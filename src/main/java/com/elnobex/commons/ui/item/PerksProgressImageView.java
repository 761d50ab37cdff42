/*
 * Circular progress indicator drawn over the image: a full ring painted with a background
 * gradient, and on top a round-capped arc that starts at the top and runs clockwise over
 * progressFraction of the circle. Colors, stroke widths and inset are fixed in the constructor.
 * onSizeChanged rebuilds both sweep gradients around the new center and resizes the arc bounds.
 * setProgress and setProgressFractional store the fraction and invalidate so the view redraws.
 */
package com.elnobex.commons.ui.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.elnobex.commons.core.R;

import util.DensityUtils;

public final class PerksProgressImageView extends AppCompatImageView {

    /**
     * The 6dp inset is half the 12dp progress stroke, so the stroke's outer edge reaches the
     * view's edge exactly.
     */
    public final float inset;

    public int[] backgroundColors;
    public float[] backgroundStops;
    public final Paint backgroundPaint;

    public int[] progressColors;
    public float[] progressStops;
    public final Paint progressPaint;

    /**
     * Not clamped; a sweep of 360 degrees or more draws the whole ring.
     */
    public float progressFraction;
    public RectF arcBounds;

    public PerksProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        int backgroundStartEndColor = ContextCompat.getColor(context, R.color.perks_progress_background_gradient_start_end);
        int backgroundMiddleColor = ContextCompat.getColor(context, R.color.perks_progress_background_gradient_middle);

        backgroundColors = new int[]{
                backgroundStartEndColor,
                backgroundMiddleColor,
                backgroundStartEndColor
        };
        // The middle background color peaks halfway around the sweep.
        backgroundStops = new float[] {0f, 0.50f, 1f};

        int foregroundGradientStartEndColor = ContextCompat.getColor(context, R.color.perks_progress_gradient_start_end);
        int foregroundGradientMiddleColor = ContextCompat.getColor(context, R.color.perks_progress_gradient_middle);

        progressColors = new int[]{
                foregroundGradientStartEndColor,
                foregroundGradientMiddleColor,
                foregroundGradientStartEndColor
        };
        // The middle progress color peaks at 0.66 of the way around, measured from the gradient's
        // rotated start.
        progressStops = new float[]{0f, 0.66f, 1f};

        inset = DensityUtils.dpToPx(context, 6.0d);
        float backgroundStroke = DensityUtils.dpToPx(context, 8.0d);
        float foregroundStroke = DensityUtils.dpToPx(context, 12.0d);

        Paint backgroundPaintInit = new Paint();
        backgroundPaintInit.setStrokeWidth(backgroundStroke);
        backgroundPaintInit.setAntiAlias(true);
        backgroundPaintInit.setStyle(Paint.Style.STROKE);
        backgroundPaint = backgroundPaintInit;

        Paint progressPaintInit = new Paint();
        progressPaintInit.setStrokeCap(Paint.Cap.ROUND);
        progressPaintInit.setStrokeWidth(foregroundStroke);
        progressPaintInit.setAntiAlias(true);
        progressPaintInit.setStyle(Paint.Style.STROKE);
        progressPaint = progressPaintInit;

        // Before layout getWidth() and getHeight() are 0, which gives an inverted rectangle;
        // onSizeChanged replaces it once the size is known.
        arcBounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width only, so the ring fits a square view; the arc instead
        // follows both dimensions.
        canvas.drawCircle(
                (float) getWidth() / 2.0f,
                (float) getHeight() / 2.0f,
                ((float) getWidth() / 2.0f) - inset,
                backgroundPaint);
        // Canvas angles run clockwise from 3 o'clock, so a start of 270 is 12 o'clock; a fraction
        // of 0.25 sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(arcBounds, 270.0f, (float) 360 * progressFraction, false, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float centerX = (float) w / 2.0f;
        float centerY = (float) h / 2.0f;

        SweepGradient backgroundGradient = new SweepGradient(centerX, centerY, backgroundColors, backgroundStops);
        Matrix backgroundMatrix = new Matrix();
        // The background gradient is turned by a fixed angle around the center.
        backgroundMatrix.postRotate(303.7f, centerX, centerY);
        backgroundGradient.setLocalMatrix(backgroundMatrix);
        backgroundPaint.setShader(backgroundGradient);

        SweepGradient progressGradient = new SweepGradient(centerX, centerY, progressColors, progressStops);
        Matrix progressMatrix = new Matrix();
        // Rotating by 270 moves the gradient's start from 3 o'clock to 12 o'clock, so its colors
        // line up with the arc's start.
        progressMatrix.postRotate(270.0f, centerX, centerY);
        progressGradient.setLocalMatrix(progressMatrix);
        progressPaint.setShader(progressGradient);

        arcBounds = new RectF(inset, inset, w - inset, h - inset);
    }

    public final void setProgress(int progress) {
        // Percent to fraction; for example, 40 gives 0.4, which draws a 144-degree arc.
        setProgressFractional(((float) progress) / 100.0f);
    }

    public final void setProgressFractional(float progressFractionValue) {
        progressFraction = progressFractionValue;
        // invalidate schedules onDraw, which reads the new fraction.
        invalidate();
    }
}
