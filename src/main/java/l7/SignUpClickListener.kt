package l7

import advantagecard.SignUpAdvantageCardViewModel
import android.view.View
import com.elnobex.account.advantage_card.SignUpAdvantageCardActivity

/**
 * Sends the sign-up once the names and phone number are filled in, the birth date is valid and an
 * address is chosen (the one entered in the open picker, else the selected one).
 */
class SignUpClickListener(
    private val activity: SignUpAdvantageCardActivity,
    private val viewModel: SignUpAdvantageCardViewModel,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        val fields = listOf(binding.phoneNumber, binding.firstName, binding.lastName)
        // Only blank fields get an error here. An error already on a filled field stays as it was.
        fields.filter { it.text.isNullOrBlank() }.forEach { it.error = "Required" }
        val birthDateValid = binding.birthDate.validate()
        // With the picker open, only an entered address that validates counts; otherwise the
        // selected one, which may be null.
        val address = if (viewModel.isAddressPickerVisible) binding.addressPicker.takeIf { it.validate() }?.address else viewModel.selectedAddress.value
        if (address == null) activity.showSnackbar("Please choose the address to send your card to")?.show()
        // Every check runs before this return, so all problems show at once.
        if (fields.any { it.text.isNullOrBlank() } || !birthDateValid || address == null) return
        // The birth date passed validate() above, so getISODate is asserted non-null.
        viewModel.signUp(
            binding.firstName.text.toString(), binding.lastName.text.toString(), binding.birthDate.getISODate()!!,
            binding.phoneNumber.text.toString(), address
        )
    }
}
