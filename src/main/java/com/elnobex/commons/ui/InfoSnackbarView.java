/*
 * Custom snackbar content view: it inflates the info layout into itself, hands the cancel icon's
 * clicks to a ClickListener built around this view, and exposes a settable dismiss callback and
 * message text. ContentViewCallback is implemented with empty methods, so the content has no
 * animation of its own when shown or hidden.
 */
package com.elnobex.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.ContentViewCallback;

import com.elnobex.commons.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import listeners.ClickListener;

public final class InfoSnackbarView extends ConstraintLayout implements ContentViewCallback {

    public static final int stable = 0;

    public Function1<? super View, Unit> onDismissClicked;

    public InfoSnackbarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        View view = View.inflate(context, R.layout.view_snackbar_info, this);
        // Turning padding clipping off lets children draw into this view's padding.
        setClipToPadding(false);

        ((ImageView) view.findViewById(R.id.ic_cancel_icon)).setOnClickListener(new ClickListener(this));
    }

    @SuppressWarnings("unchecked")
    public final Function1<View, Unit> getOnDismissClicked() {
        return (Function1<View, Unit>) onDismissClicked;
    }

    public final void setOnDismissClicked(Function1<? super View, Unit> function) {
        onDismissClicked = function;
    }

    public final void setText(String message) {
        ((TextView) getRootView()
                .findViewById(R.id.message)).setText(message);
    }

    @Override
    public void animateContentIn(int i, int i1) {}

    @Override
    public void animateContentOut(int i, int i1) {}

}
