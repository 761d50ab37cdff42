/*
 * Requests runtime permissions without registering a launcher in advance. It checks what is
 * already granted, walks the context to its ComponentActivity, then registers a one-shot launcher
 * whose result picks one of the two callbacks.
 */
package permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Asks the user for runtime permissions, then runs what was waiting on them. */
object PermissionHelper {
    /** Runs [onGranted] once all [permissions] are granted (asking for those missing), else [onDenied]. */
    fun request(context: Context, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit) {
        // When everything is already granted, no prompt appears and onGranted runs at once. An
        // empty array also passes this check.
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) return onGranted()
        var host = context
        // Unwraps ContextWrapper layers until a ComponentActivity is found or the chain ends.
        while (host !is ComponentActivity && host is ContextWrapper) host = host.baseContext
        // Without an activity registry nothing can be asked, so the request counts as denied.
        if (host !is ComponentActivity) return onDenied()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // lateinit lets the callback unregister its own launcher. The key is built from the
        // permission names.
        launcher = host.activityResultRegistry.register("permissions " + permissions.joinToString(), ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            // All permissions in the result must be granted; a single refusal runs onDenied.
            if (result.values.all { it }) onGranted() else onDenied()
        }
        launcher.launch(permissions)
    }
}

fun withPermissions(activity: Activity, permissions: Array<String>, onGranted: () -> Unit, onDenied: () -> Unit) =
    PermissionHelper.request(activity, permissions, onGranted, onDenied)
