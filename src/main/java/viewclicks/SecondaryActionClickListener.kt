package viewclicks

import android.view.View

/** Calls [action] with [header] when the header's secondary action is tapped. */
class SecondaryActionClickListener(private val action: (View) -> Unit, private val header: View) : View.OnClickListener {
    /**
     * Passes [header], not the tapped view, so the action always gets the header.
     */
    override fun onClick(view: View) = action(header)
}
