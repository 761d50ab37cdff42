/*
 * Builds the contact screen's binding by hand from its layout. It inflates the layout without a
 * parent, looks up each required view by ID, and throws a NullPointerException naming the missing
 * resource if any lookup fails. It then passes the root and all fourteen views to the binding
 * constructor in a fixed order.
 */
package com.elnobex.account

import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elnobex.commons.ui.item.AlternativeHeaderItemView
import qh.ActivityContactUsBinding

object ContactUsBindingInflater : (LayoutInflater) -> ActivityContactUsBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityContactUsBinding {
        // No parent is given and nothing is attached here, so the returned root is detached.
        val root = layoutInflater.inflate(R.layout.activity_contact_us, null, false)
        val headerId = R.id.a_header
        // The header's ID is a_header, and its view type must be AlternativeHeaderItemView. A
        // wrong type or a missing view fails here, not later in the activity.
        val header = root.findViewById<AlternativeHeaderItemView>(headerId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(headerId)}")
        // The card number field and its layout are separate views. The activity writes text into
        // the field but switches visibility on the layout.
        val cardNumberId = R.id.card_number
        val cardNumber = root.findViewById<TextInputEditText>(cardNumberId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(cardNumberId)}")
        val cardNumberLayoutId = R.id.card_number_layout
        val cardNumberLayout = root.findViewById<TextInputLayout>(cardNumberLayoutId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(cardNumberLayoutId)}")
        // The container is looked up only so the binding can hold it; nothing in this method uses
        // it.
        val contactUsContainerId = R.id.contact_us_container
        val contactUsContainer = root.findViewById<NestedScrollView>(contactUsContainerId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(contactUsContainerId)}")
        // The login, phone and message fields each come as an edit text plus its TextInputLayout
        // wrapper, matching how the activity fills and hides them.
        val loginTextId = R.id.login_text
        val loginText = root.findViewById<TextInputEditText>(loginTextId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(loginTextId)}")
        val loginTextLayoutId = R.id.login_text_layout
        val loginTextLayout = root.findViewById<TextInputLayout>(loginTextLayoutId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(loginTextLayoutId)}")
        val messageTextId = R.id.message_text
        val messageText = root.findViewById<TextInputEditText>(messageTextId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(messageTextId)}")
        val messageTextLayoutId = R.id.message_text_layout
        val messageTextLayout = root.findViewById<TextInputLayout>(messageTextLayoutId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(messageTextLayoutId)}")
        // The three "or" views are plain TextViews. Only or_phone gets a click listener in the
        // activity.
        val orOpenTimesId = R.id.or_open_times
        val orOpenTimes = root.findViewById<TextView>(orOpenTimesId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(orOpenTimesId)}")
        val orPhoneId = R.id.or_phone
        val orPhone = root.findViewById<TextView>(orPhoneId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(orPhoneId)}")
        val orTitleId = R.id.or_title
        val orTitle = root.findViewById<TextView>(orTitleId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(orTitleId)}")
        val phoneNumberId = R.id.phone_number
        val phoneNumber = root.findViewById<TextInputEditText>(phoneNumberId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(phoneNumberId)}")
        val phoneNumberLayoutId = R.id.phone_number_layout
        val phoneNumberLayout = root.findViewById<TextInputLayout>(phoneNumberLayoutId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(phoneNumberLayoutId)}")
        // The submit button must be a MaterialButton, because the binding's constructor takes that
        // type.
        val submitMessageButtonId = R.id.submit_message_button
        val submitMessageButton = root.findViewById<MaterialButton>(submitMessageButtonId)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(submitMessageButtonId)}")
        // The arguments must follow the constructor's order. The root must be a RelativeLayout, or
        // the cast throws a ClassCastException.
        return ActivityContactUsBinding(root as RelativeLayout,
                header,
                cardNumber,
                cardNumberLayout,
                contactUsContainer,
                loginText,
                loginTextLayout,
                messageText,
                messageTextLayout,
                orOpenTimes,
                orPhone,
                orTitle,
                phoneNumber,
                phoneNumberLayout,
                submitMessageButton)
    }
}
