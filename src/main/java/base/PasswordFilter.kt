package base

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Keeps white space out of a password field: typed or pasted spaces and line breaks are dropped.
 */
class PasswordFilter(private val editText: EditText) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filterNot(Char::isWhitespace)
        // Null keeps the input as typed. The filtered text replaces it only when something was
        // dropped, e.g. "ab c" becomes "abc".
        return if (kept.length == end - start) null else kept
    }
}
