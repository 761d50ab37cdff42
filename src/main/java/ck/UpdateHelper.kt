package ck

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import timber.log.Timber

/** What the view model says about this version of the app. */
enum class UpdateStatus { FLEXIBLE, FORCED }

/** What an update asks of the screen on show. */
interface UpdateListener {
    fun showSnackbar(message: String): Snackbar?

    fun showUpdateReadySnackbar()

    /** The outcome of a forced update flow. */
    interface Callback {
        fun onResultCode(code: Int)

        fun showForceUpdateDialog()
    }
}

/**
 * Play in-app updates for the screen on show: when the store has a newer version it is offered
 * (downloaded in the background, then the screen's snackbar offers to install it), or, when this
 * version is no longer supported, required before the app goes on.
 */
class UpdateHelper {
    /**
     * Made once, with the first activity it gets, and then reused for both the update checks and
     * the listener.
     */
    private var manager: AppUpdateManager? = null
    /**
     * Held as a function so the listener asks for the activity when a download ends; null after
     * unregistering.
     */
    private var activity: (() -> Activity)? = null
    /**
     * Only a finished download matters; with no activity, or one that is no UpdateListener, it is
     * dropped.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) (activity?.invoke() as? UpdateListener)?.showUpdateReadySnackbar()
    }

    fun handleUpdate(status: UpdateStatus, activity: Activity) {
        // A forced update has to be installed at once; any other one may download in the
        // background.
        val type = if (status == UpdateStatus.FORCED) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        // Reuses the manager the listener was registered on.
        val manager = manager ?: AppUpdateManagerFactory.create(activity).also { manager = it }
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                // The request code tells the activity's result which of the two flows ended. A
                // forced status with no allowed update shows the dialog instead.
                manager.startUpdateFlowForResult(info, type, activity, if (type == AppUpdateType.IMMEDIATE) 544 else 543)
            } else if (status == UpdateStatus.FORCED) {
                (activity as? UpdateListener.Callback)?.showForceUpdateDialog()
            }
        }.addOnFailureListener { Timber.w(it, "No update information") }
    }

    /** A forced update was refused: the app can't go on. */
    fun closeActivity() {
        // Closes this activity and those below it in the task; does nothing with no activity.
        activity?.invoke()?.finishAffinity()
    }

    fun registerUpdateListeners(activity: () -> Activity) {
        // The latest activity replaces any earlier one.
        this.activity = activity
        (manager ?: AppUpdateManagerFactory.create(activity()).also { manager = it }).registerListener(installListener)
    }

    fun unRegisterUpdateListeners() {
        // Without this the manager keeps calling a listener for an activity that is gone.
        manager?.unregisterListener(installListener)
        activity = null
    }
}
