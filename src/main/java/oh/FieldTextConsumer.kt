package oh

import com.elnobex.account.UpdateProfileActivity
import io.reactivex.functions.Consumer

/**
 * Checks a profile field each time its text changes and shows what is wrong with it: [field] 0 is
 * the phone number, 1 the first name, 2 the last name.
 */
class FieldTextConsumer(private val activity: UpdateProfileActivity, private val field: Int) : Consumer<String> {
    override fun accept(text: String) {
        val binding = activity.binding
        // A [field] outside 0..2 throws IndexOutOfBoundsException.
        listOf(binding.phoneNumber, binding.firstName, binding.lastName)[field].error = error(field, text)
    }

    companion object {
        /** What is wrong with [text] in [field], or null: a phone number is empty or has 10 digits, a name is not blank. */
        @JvmStatic
        fun error(field: Int, text: String): String? = when {
            // Only digits are counted, so separators are allowed: ten digits among spaces and
            // dashes pass, while nine or eleven digits fail.
            field == 0 -> if (text.isEmpty() || text.count(Char::isDigit) == 10) null else "Enter a 10-digit phone number"
            // Any field other than 0 and 1 gets the last-name message.
            text.isBlank() -> if (field == 1) "Enter your first name" else "Enter your last name"
            else -> null
        }
    }
}
