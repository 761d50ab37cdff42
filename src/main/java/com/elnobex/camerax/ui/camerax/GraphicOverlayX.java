package com.elnobex.camerax.ui.camerax;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashSet;

import kotlin.collections.CollectionsKt;

/**
 * A view which renders a series of custom graphics on top of a canvas viewport.
 * On every draw the scale between the canvas and the preview size is updated
 * before the graphics are drawn.
 */
public final class GraphicOverlayX<T extends GraphicOverlayX.Graphic> extends AppCompatImageView {
    /**
     * Guards graphics and the scale fields; onDraw, getFirst and getSize all hold it.
     */
    public final Object lock = new Object();

    /**
     * A set: equal graphics are kept once and drawing order is unspecified.
     */
    public final HashSet<T> graphics = new HashSet<>();

    public int previewWidth;

    public float widthScale = 1.0f;

    public int previewHeight;

    public float heightScale = 1.0f;

    public GraphicOverlayX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Base class for a graphics object to be rendered within the graphics overlay.
     */
    public static abstract class Graphic {

        public final GraphicOverlayX<?> overlay;

        public Graphic(GraphicOverlayX<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);
    }

    public final T getFirst() {
        synchronized (lock) {
            return (T) CollectionsKt.firstOrNull(graphics);
        }
    }

    public final void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Sets the size of the pictures the graphics are placed in, so they are scaled to this view.
     */
    public final void update(int width, int height) {
        synchronized (lock) {
            previewWidth = width;
            previewHeight = height;
        }
        postInvalidate();
    }

    public final int getSize() {
        synchronized (lock) {
            return graphics.size();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero preview size keeps the previous scales, initially 1.0, instead of infinite
            // ones. Example: canvas 1080 wide over preview 540 gives widthScale 2.0.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScale = (float) canvas.getWidth() / (float) previewWidth;
                heightScale = (float) canvas.getHeight() / (float) previewHeight;
            }

            graphics.forEach(graphic -> {
                graphic.draw(canvas);
            });
        }
    }
}
