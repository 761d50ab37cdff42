/*
 * A binding whose layout root is the RecyclerView itself, which makes legalItems the whole view.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R

/** View binding of res/layout/activity_legal.xml: the legal screen's list. */
class ActivityLegalBinding private constructor(@JvmField val legalItems: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = legalItems

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * Inflates activity_legal, with the parent supplying layout params and attaching only when
         * asked, then binds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_legal, parent, attachToParent))

        /**
         * Casting requires the view to be a RecyclerView and throws otherwise.
         */
        @JvmStatic
        fun bind(view: View) = ActivityLegalBinding(view as RecyclerView)
    }
}
