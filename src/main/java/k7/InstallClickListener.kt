package k7

import android.app.Activity
import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/** Installs a downloaded app update (the snackbar's INSTALL action). */
class InstallClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Play Core installs the update that was already downloaded and restarts the app.
        AppUpdateManagerFactory.create(activity).completeUpdate()
    }
}
