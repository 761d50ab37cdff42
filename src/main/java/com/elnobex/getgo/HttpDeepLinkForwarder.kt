/*
 * Starts an intent through the activity's startActivitySafely, used for web-address deep links.
 */
package com.elnobex.getgo

import android.content.Intent
import com.elnobex.commons.ui.startActivitySafely

class HttpDeepLinkForwarder(private val activity: MainActivity) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        activity.startActivitySafely(it)
    }
}
