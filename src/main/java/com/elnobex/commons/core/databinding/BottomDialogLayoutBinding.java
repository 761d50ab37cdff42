/*
 * Holds typed references to the views of the message bottom sheet's layout. Either inflate
 * overload inflates the layout and hands its root to bind, which looks each view up by id under
 * that root and keeps it in a final field; getRoot returns that root LinearLayout.
 */
package com.elnobex.commons.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnobex.commons.core.R;
import com.google.android.material.button.MaterialButton;

/** View binding of res/layout/bottom_dialog_layout.xml, the message bottom sheet. */
public final class BottomDialogLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView dialogImage;
    public final ImageView icon;
    public final TextView header;
    public final TextView message;
    public final MaterialButton confirmButton;
    public final MaterialButton rejectButton;

    private BottomDialogLayoutBinding(LinearLayout rootView, ImageView dialogImage, ImageView icon, TextView header,
            TextView message, MaterialButton confirmButton, MaterialButton rejectButton) {
        this.rootView = rootView;
        this.dialogImage = dialogImage;
        this.icon = icon;
        this.header = header;
        this.message = message;
        this.confirmButton = confirmButton;
        this.rejectButton = rejectButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BottomDialogLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that inflate returns the layout's own root rather than the
        // parent; the root is then added to the parent by hand when asked.
        View root = inflater.inflate(R.layout.bottom_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomDialogLayoutBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws; ViewBindings.findChildViewById
        // returns null for an id absent under the root, so such a field is null.
        return new BottomDialogLayoutBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.dialog_image),
                ViewBindings.findChildViewById(rootView, R.id.icon),
                ViewBindings.findChildViewById(rootView, R.id.header),
                ViewBindings.findChildViewById(rootView, R.id.message),
                ViewBindings.findChildViewById(rootView, R.id.confirm_button),
                ViewBindings.findChildViewById(rootView, R.id.reject_button));
    }
}
