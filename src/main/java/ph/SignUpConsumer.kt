package ph

import com.elnobex.account.advantage_card.SignUpAdvantageCardActivity
import io.reactivex.functions.Consumer

/** Typing in a sign-up field clears its error: the phone number (0), first name (1) or last name (2). */
class SignUpConsumer(private val activity: SignUpAdvantageCardActivity, private val index: Int) : Consumer<String> {
    override fun accept(text: String) {
        when (index) {
            0 -> activity.binding.phoneNumber.error = null
            1 -> activity.binding.firstName.error = null
            else -> activity.binding.lastName.error = null
        }
    }
}
