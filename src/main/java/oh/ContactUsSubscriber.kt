package oh

import com.elnobex.account.ContactUsActivity
import io.reactivex.functions.Consumer

/**
 * A contact form field's text changes: the field's error goes once it holds text. [field] 0 is the
 * email, 1 the phone number, 2 the message.
 */
class ContactUsSubscriber(private val activity: ContactUsActivity, private val field: Int) : Consumer<String> {
    override fun accept(text: String) {
        val binding = activity.binding
        // Empty text leaves the error in place. A [field] outside 0..2 throws
        // IndexOutOfBoundsException.
        if (text.isNotEmpty()) listOf(binding.loginTextLayout, binding.phoneNumberLayout, binding.messageTextLayout)[field].error = null
    }
}
