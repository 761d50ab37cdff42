package ei

import android.content.Intent

/**
 * A screen to open, with the request code to open it for a result (null: no result), asked for by a
 * view model.
 */
data class NavigationEvent(val intent: Intent, val requestCode: Int?)
