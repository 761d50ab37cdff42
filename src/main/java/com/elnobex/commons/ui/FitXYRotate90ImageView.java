package com.elnobex.commons.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits the given image to the XY of view and rotates it by 90 degrees.
 */
public final class FitXYRotate90ImageView extends AppCompatImageView {

    public FitXYRotate90ImageView(Context context, @Nullable AttributeSet attr) {
        super(context, attr, 0);
        // MATRIX scale type is required, or the image matrix set in onLayout would be ignored.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Drawable drawable = getDrawable();

        if (drawable != null) {
            // A new matrix each layout, so the transforms of an earlier layout are not compounded.
            Matrix matrix = new Matrix();
            // Content area excludes padding, so the image fills the space inside it.
            int width  = getWidth()  - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop()  - getPaddingBottom();
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();

            // Centre the drawable first, then rotate about the view centre, then scale; reordering
            // moves the image off-centre.
            matrix.preTranslate((width  - dw) / 2f, (height - dh) / 2f);
            matrix.postRotate(90f, width / 2f, height / 2f);
            // Width and height are swapped against the drawable since it is rotated: a 100x50 view
            // showing a 20x40 image scales by 100/40 = 2.5 and 50/20 = 2.5.
            matrix.postScale((float) width / dh, (float) height / dw, width / 2f, height / 2f);

            setImageMatrix(matrix);
        }
    }
}
