package k7

import android.view.View
import com.elnobex.account.UpdateProfileActivity
import oh.FieldTextConsumer

/** The profile's update button: saves the fields when each of them is right, else shows what is wrong. */
class UpdateClickListener(private val activity: UpdateProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val fields = activity.binding.run { listOf(phoneNumber, firstName, lastName) }
        val texts = fields.map { it.text.toString().trim() }
        // FieldTextConsumer.error is keyed by position in the list: 0 phone, 1 first name, 2 last
        // name.
        fields.forEachIndexed { i, field -> field.error = FieldTextConsumer.error(i, texts[i]) }
        if (fields.any { it.error != null }) return
        activity.hideKeyboard()
        // updateProfile takes first name, last name, then phone.
        activity.viewModel.updateProfile(texts[1], texts[2], texts[0])
    }
}
