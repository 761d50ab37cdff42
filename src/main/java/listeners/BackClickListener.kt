package listeners

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/** Goes back, as the back key does, on the screen the clicked button belongs to. */
class BackClickListener(private val activity: () -> Activity?) : View.OnClickListener {
    constructor(activity: Activity) : this({ activity })

    /**
     * The fragment's activity is read at click time, so a detached fragment's click does nothing.
     */
    constructor(fragment: Fragment) : this({ fragment.activity })

    override fun onClick(v: View) {
        activity()?.onBackPressed()
    }
}
