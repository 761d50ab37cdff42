package ei

import android.widget.EditText
import android.widget.TextView
import v0.DateFormats

/** Runs [action] when the keyboard's [actionId] key (IME_ACTION_DONE...) is pressed in [editText]. */
fun setOnImeActionListener(editText: EditText, actionId: Int, action: () -> Unit) =
    editText.setOnEditorActionListener { _, id, _ ->
        (id == actionId).also { if (it) action() }
    }

/** Shows the API's ISO date [isoDate] as people read it. */
fun TextView.setDate(isoDate: String) {
    text = DateFormats.toDisplayDate(DateFormats.parse(isoDate)) ?: isoDate
}
