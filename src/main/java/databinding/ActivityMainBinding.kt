/*
 * Binds the main screen's root, the container and the bottom navigation. bind looks both children
 * up under the view and passes them, with the view cast to LinearLayout, to the private
 * constructor. Both inflate overloads lead there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.getgo.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import ei.requireChild

/** View binding of res/layout/activity_main.xml: the tab container and the bottom navigation. */
class ActivityMainBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val container: FrameLayout,
    @JvmField val bottomNavigation: BottomNavigationView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_main, parent, attachToParent))

        /**
         * The cast to LinearLayout fails on any other root type, and both children must exist
         * under it.
         */
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(view as LinearLayout, view.requireChild(R.id.container), view.requireChild(R.id.bottom_navigation))
    }
}
