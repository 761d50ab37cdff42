/*
 * The layout's root is itself the RecyclerView, so the single field doubles as the root.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R

/** View binding of res/layout/activity_help.xml: the help screen's list. */
class ActivityHelpBinding private constructor(@JvmField val helpItems: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = helpItems

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates activity_help into the parent, as LayoutInflater's attachToParent decides, then
         * binds the result.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_help, parent, attachToParent))

        /**
         * The cast throws ClassCastException for any view that is not a RecyclerView.
         */
        @JvmStatic
        fun bind(view: View) = ActivityHelpBinding(view as RecyclerView)
    }
}
