/*
 * Builds a snackbar with custom content: make finds a parent to attach to, fills in the text and
 * wires the content's dismiss click, and applyGravity positions the bar and then shows it.
 */
package com.elnobex.commons.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar

/** A snackbar showing an info text with a cancel icon that dismisses it. */
class InfoSnackbar private constructor(parent: ViewGroup, content: InfoSnackbarView) :
    BaseTransientBottomBar<InfoSnackbar>(parent, content, content) {

    /** Places the snackbar at [gravity] of its parent and shows it. */
    fun applyGravity(gravity: Int) {
        (view.layoutParams as? FrameLayout.LayoutParams)?.gravity = gravity
        (view.layoutParams as? CoordinatorLayout.LayoutParams)?.gravity = gravity
        show()
    }

    companion object {
        fun make(view: View, message: String): InfoSnackbar {
            val parent = parentOf(view)
            val content = InfoSnackbarView(parent.context, null)
            content.setText(message)
            return InfoSnackbar(parent, content).apply {
                // Long duration; the cancel icon can dismiss it sooner.
                duration = LENGTH_LONG
                content.onDismissClicked = { dismiss() }
            }
        }

        /** The nearest CoordinatorLayout, or the window's content view. */
        private fun parentOf(view: View): ViewGroup {
            var current: View? = view
            var fallback: ViewGroup? = null
            // Walks up from the view, and a CoordinatorLayout or the window's content frame wins
            // at once; otherwise fallback ends as the outermost ViewGroup reached, so a view in a
            // tree with neither yields that tree's top.
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout && current.id == android.R.id.content) return current
                if (current is ViewGroup) fallback = current
                current = current.parent as? View
            }
            return fallback ?: view as ViewGroup
        }
    }
}
