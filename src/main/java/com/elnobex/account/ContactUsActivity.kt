/*
 * Runs the contact form screen, for both signed-in and signed-out users. onCreate builds the
 * binding through ContactUsBindingInflater and must do so before any view is touched. It then
 * binds the header, wires the submit, phone and text-change listeners, and logs a screen-view
 * event. observeViewModel reacts to two view-model values. For the signed-in user it fills and
 * hides the identity fields, or shows them when there is no user. For the send status, which
 * SendFormSuccessHandler and SendFormErrorHandler set, it shows a result dialog.
 */
package com.elnobex.account

import analytics.Analytics
import analytics.buildAnalyticsBundle
import android.os.Bundle
import android.view.View
import cj.AlternativeHeaderData
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.observeLatest
import ej.LoadingView
import ej.PhoneNumberWatcher
import logging.ErrorLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import k7.SubmitClickListener
import oh.ContactUsStatusViewModel
import oh.ContactUsSubscriber
import oh.OrPhoneClickListener
import oh.SendFormFailure
import oh.SendFormSuccess
import qh.ActivityContactUsBinding
import com.elnobex.commons.ui.BaseActivity
import textchanges.TextWatcherOnSubscribe

class ContactUsActivity : BaseActivity<ContactUsStatusViewModel, ActivityContactUsBinding>(), LoadingView {
    override fun observeViewModel(viewModel: ContactUsStatusViewModel) {
        super.observeViewModel(viewModel)

        // The two blocks below are exclusive: let runs only when data is non-null, and the if runs
        // only when it is null.
        observeLatest(viewModel.loginUser) {
            it?.data?.let { user ->
                binding.header.updateData {
                    // The subtitle is built from the user's first name, replacing the signed-out
                    // text that onCreate set.
                    it.copy(subtitle = "Hi " + user.firstName + ", let us know how we can help!")
                }

                binding.phoneNumber.setText(user.phoneNumber.numberWithoutInternationalization)
                binding.loginText.setText(user.email)
                binding.cardNumber.setText(user.rewardsMembershipId)

                // The fields are hidden but keep the values set above, so the user only has to
                // type the message.
                binding.phoneNumberLayout.visibility = View.GONE
                binding.loginTextLayout.visibility = View.GONE
                binding.cardNumberLayout.visibility = View.GONE
                showKeyboard(binding.messageText)
            }

            // A missing user or missing data restores the signed-out subtitle and shows all three
            // identity fields.
            if (it?.data == null) {
                binding.header.updateData {
                    it.copy(subtitle = getString(R.string.welcome_contact_us_logout_user_msg))
                }
                binding.phoneNumberLayout.visibility = View.VISIBLE
                binding.loginTextLayout.visibility = View.VISIBLE
                binding.cardNumberLayout.visibility = View.VISIBLE
                showKeyboard(binding.loginText)
            }
        }

        observeLatest(viewModel.sendFormStatus) {
            // A sent form logs the submission and shows the thank-you message; a failed one shows
            // its error.
            if (it is SendFormSuccess) {
                Analytics.logEvent("Contact Us Viewed", "Contact Us Submitted")
                showMessageDialog(Message.info(message = getString(R.string.thank_you_msg_for_contact_us),
                        positiveLabel = "Dismiss",
                        positiveAction = ::onBackPressed,
                        isCancellable = false))
            } else if (it is SendFormFailure) {
                // A null localized message is shown as the text "null", because toString on a null
                // value returns that string.
                showMessageDialog(Message.info(message = it.error.localizedMessage.toString()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later use of binding in this method depends on this call having run first.
        setupBinding(ContactUsStatusViewModel::class.java, ContactUsBindingInflater)

        // The header starts with the signed-out subtitle until the user observer replaces it.
        binding.header.bind(AlternativeHeaderItem(AlternativeHeaderData(
                title = "Contact Us",
                subtitle = getString(R.string.welcome_contact_us_logout_user_msg),
                headerIcon = R.drawable.ic_close_06_2020), ::onBackPressed))

        binding.submitMessageButton.setOnClickListener(SubmitClickListener(this))

        // Field watcher

        PhoneNumberWatcher(binding.phoneNumber, this)

        binding.orPhone.setOnClickListener(OrPhoneClickListener)

        // Each field's text changes become a Flowable that keeps only the latest value under
        // backpressure. Each stream is tagged with its own index for ContactUsSubscriber and
        // registered through addDisposable.
        addDisposable(Flowable.create(TextWatcherOnSubscribe(binding.loginText), BackpressureStrategy.LATEST)
                .subscribe(ContactUsSubscriber(this, 0)))

        addDisposable(Flowable.create(TextWatcherOnSubscribe(binding.phoneNumber), BackpressureStrategy.LATEST)
                .subscribe(ContactUsSubscriber(this, 1)))

        addDisposable(Flowable.create(TextWatcherOnSubscribe(binding.messageText), BackpressureStrategy.LATEST)
                .subscribe(ContactUsSubscriber(this, 2)))

        // For example, this name produces the event "sv_contact_us_viewed": lower-cased, with
        // spaces turned into underscores.
        val screenName = "Contact Us Viewed"
        ErrorLogger.d("Screen visited $screenName")
        val bundle = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        bundle.putString("screen_name", screenName)
        FirebaseAnalytics.getInstance(Analytics.context)
                .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), bundle)
    }

    /**
     * Loading state is ignored on this screen.
     */
    override fun setLoading(isLoading: Boolean) {}

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
