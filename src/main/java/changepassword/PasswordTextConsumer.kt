package changepassword

import com.elnobex.account.ChangePasswordActivity
import io.reactivex.functions.Consumer

/** Ticks the symbol rule's box while the typed password holds a symbol. */
class PasswordTextConsumer(private val activity: ChangePasswordActivity) : Consumer<String> {
    override fun accept(password: String) =
        activity.setCheckBoxState(activity.binding.oneSymbol, password.any { !it.isLetterOrDigit() })
}
