package advantagecard

import android.view.View
import android.widget.EditText
import com.elnobex.account.advantage_card.AddAdvantageCardActivity
import io.reactivex.functions.Consumer

/** Opens the keyboard when the card number field gets the focus. */
class CardNumberFocusListener(private val activity: AddAdvantageCardActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Losing the focus leaves the keyboard as it is.
        if (hasFocus) activity.showKeyboard(view as EditText)
    }
}

/** After the scanner: a scanned number (0) closes the keyboard, a cancelled scan (1) opens it for typing. */
class DelayedFocusRunnable(private val activity: AddAdvantageCardActivity, private val index: Int) : Runnable {
    override fun run() {
        // Any index other than 0 opens the keyboard on the card number field.
        if (index == 0) activity.hideKeyboard() else activity.showKeyboard(activity.binding.cardNumber)
    }
}

/** Typing in a field clears its error: the last name (0), the ZIP code (1) or the card number (2). */
class TextChangeHandler(private val activity: AddAdvantageCardActivity, private val index: Int) : Consumer<String> {
    override fun accept(text: String) {
        // Any index other than 0 or 1 clears the card number's error.
        when (index) {
            0 -> activity.binding.lastNameLayout.error = null
            1 -> activity.binding.zipcodeLayout.error = null
            else -> activity.binding.cardNumberLayout.error = null
        }
    }
}
