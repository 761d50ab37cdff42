package com.elnobex.commons.ui.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.elnobex.commons.ui.startActivitySafely

/** The full-screen message's button: opens the app's store page, where a new version is had. */
class UpdateClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Once the fragment is detached, the tap does nothing.
        val activity = fragment.activity ?: return
        // The market: scheme opens the store page for this package.
        activity.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }
}
