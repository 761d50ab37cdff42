package viewclicks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.elnobex.commons.ui.textinput.SearchInputView

/** A tap on the search icon goes to the view's handler; when none takes it, the query field gets focus and the keyboard. */
class SearchIconClickListener(private val searchView: SearchInputView, private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only a true result from the handler stops here. No handler, or false, falls back to
        // focusing the field.
        if (searchView.onSearchIconClicked?.invoke() == true) return
        // Focus comes first, because showSoftInput acts on the focused view.
        searchView.queryField.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(searchView.queryField, 0)
    }
}
