package inputs

import android.view.View
import com.elnobex.commons.ui.textinput.SearchInputView

/** A tap on an input icon of the search field: [icon] 0 is the barcode scanner, 1 voice input. */
class SearchInputClickListener(private val searchView: SearchInputView, private val icon: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any icon other than 0 counts as voice input. An unset callback makes the tap do nothing.
        if (icon == 0) searchView.onBarcodeInputClicked?.invoke() else searchView.onVoiceInputClicked?.invoke()
    }
}
