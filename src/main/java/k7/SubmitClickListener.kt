package k7

import android.util.Patterns
import android.view.View
import com.elnobex.account.ContactUsActivity

/**
 * The contact form's send button: the form is sent when the email is valid, the message not
 * blank, and the phone (10 digits) and card (12 digits) numbers are either empty or complete;
 * otherwise the fields show what is wrong.
 */
class SubmitClickListener(private val activity: ContactUsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        val email = binding.loginText.text.toString().trim()
        // Only digits count, so separators do not change the length: "(123) 456-7890" has 10
        // digits.
        val phone = binding.phoneNumber.text.toString().filter(Char::isDigit)
        val card = binding.cardNumber.text.toString().filter(Char::isDigit)
        val message = binding.messageText.text.toString().trim()
        // All four errors are set before any return, so every wrong field shows at once.
        binding.loginTextLayout.error = if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else "Enter a valid email address"
        binding.phoneNumberLayout.error = if (phone.isEmpty() || phone.length == 10) null else "Enter a 10-digit phone number"
        binding.cardNumberLayout.error = if (card.isEmpty() || card.length == 12) null else "A card number has 12 digits"
        binding.messageTextLayout.error = if (message.isEmpty()) "Tell us how we can help" else null
        val layouts = listOf(binding.loginTextLayout, binding.phoneNumberLayout, binding.cardNumberLayout, binding.messageTextLayout)
        // Any error still set stops the send.
        if (layouts.any { it.error != null }) return
        activity.hideKeyboard()
        activity.viewModel.sendForm(email, phone, card, message)
    }
}
