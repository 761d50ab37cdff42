package ei

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import core.BaseView

/** Whether a fragment on screen took the back press itself (its allowsBackNavigation said so). */
fun FragmentActivity.handleBackPressed(): Boolean =
    supportFragmentManager.fragments.any { (it as? BaseView)?.allowsBackNavigation() == true }

/** The size of the display in pixels. */
@Suppress("DEPRECATION")
fun Context.getScreenSize(): Point =
    Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }
