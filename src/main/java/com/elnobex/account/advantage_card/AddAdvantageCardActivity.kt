/*
 * Lets a signed-in user link an advantage card to their account by entering a card number, last
 * name, birth date and zip code. onCreate creates the binding and view model, then wires the
 * header, the scan button, text-change streams, the card-number focus listener and a screen-view
 * analytics event. observeViewModel reacts to the view model's user, linkResult, linkError and
 * zipCode streams with field updates or dialogs. The link button checks every field locally and
 * asks the view model to link only when all checks pass. Results for request code 1029 come back
 * through onActivityResult and fill the card number field.
 */
package com.elnobex.account.advantage_card

import advantagecard.AddAdvantageCardViewModel
import advantagecard.CardNumberFocusListener
import advantagecard.DelayedFocusRunnable
import advantagecard.TextChangeHandler
import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.account.R
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.subscribeObservable
import databinding.ActivityAddAdvantageCardBinding
import cj.AlternativeHeaderData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import logging.ErrorLogger
import navigation.DeepLinks
import scan.ScanButtonClickListener
import util.DateHelper
import textchanges.TextWatcherOnSubscribe

class AddAdvantageCardActivity
    :BaseActivity<AddAdvantageCardViewModel, ActivityAddAdvantageCardBinding>() {

    override fun observeViewModel(viewModel: AddAdvantageCardViewModel) {
        super.observeViewModel(viewModel)
        // A result that is not a success opens a sign-in dialog whose positive action closes this
        // screen before starting the login deep link.
        subscribeObservable(viewModel.user) {
            if (!it.isSuccess) {
                showMessageDialog(Message.info(
                    message = "To link your card to account first Sign In",
                    positiveLabel = "Go to Sign In",
                    positiveAction = {
                        finish()
                        startActivity(DeepLinks.intent("auth/auth?type=login"))
                    },
                    isCancellable = true))
            }

            it.getOrNull()?.run {
                binding.userName.text = displayableName
                binding.lastName.setText(lastName)
                // formatLocal receives null when the profile has no birth date, and setDate runs
                // only when formatting yields a value.
                DateHelper.formatLocal(birthDateIso?.let { iso -> DateHelper.toDateTime(iso) })
                    ?.let { date -> binding.birthDateAddCard.setDate(date) }

                // The last name field is forced visible only when the profile has no last name to
                // pre-fill.
                if (lastName.isEmpty()) {
                    binding.lastNameLayout.visibility = View.VISIBLE
                }

                binding.userEmail.text = email
                // Members cannot start a new link, because the button is disabled whenever
                // hasMembership is true.
                binding.linkCardButton.isEnabled = !hasMembership()
                // Every check runs on each click instead of stopping at the first failure, so each
                // invalid field shows its error at once. For example, an 11-digit card number with
                // a 4-digit zip gives errors = 2, and no link request is made.
                binding.linkCardButton.setOnClickListener {
                    val cardNumber = binding.cardNumber.text.toString()
                    val date = binding.birthDateAddCard.getISODate()
                    val lastName = binding.lastName.text.toString()
                    val zip = binding.zipcode.text.toString()
                    var errors = 0

                    // Length is checked before the first digit, so "4123" gets the length message
                    // and a 12-digit "512345678901" gets the first-digit message.
                    if (cardNumber.length != 12) {
                        binding.cardNumberLayout.error = "Card number have 12 digits"
                        errors += 1
                    } else if (!cardNumber.startsWith("4")) {
                        binding.cardNumberLayout.error = "First card number is 4"
                        errors += 1
                    } else {
                        binding.cardNumberLayout.error = null
                    }

                    if(lastName.isEmpty()) {
                        binding.lastNameLayout.error = "Last name can't be empty"
                        errors += 1
                    } else {
                        binding.lastNameLayout.error = null
                    }

                    // The date view sets its own error text, so this check only adds to the error
                    // count.
                    if(!binding.birthDateAddCard.validate()) {
                        errors += 1
                    }

                    if (zip.length != 5) {
                        binding.zipcodeLayout.error = "Provide 5 digits zip code"
                        errors += 1
                    } else {
                        binding.zipcodeLayout.error = null
                    }

                    // getISODate can still return null after validation passes, and in that case
                    // the click does nothing.
                    if (errors == 0 && date != null) {
                        viewModel.tryLinkUserCardForZipCode(lastName, date, zip, cardNumber)
                    }
                }

                // The already-linked dialog appears only for a non-empty membership id, and its
                // positive action returns RESULT_OK to the caller.
                if (hasMembership()) {
                    it.getOrNull()?.rewardsMembershipId?.let { membershipId ->
                        ErrorLogger.log("User already sing up to program ")
                        if(membershipId.isNotEmpty()) {
                            showMessageDialog(Message.info(
                                    message = "Your card <b>${membershipId}</b> already linked to a program",
                                positiveAction = {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }))
                        }
                    }
                }
            }
        }

        // A successful link shows the membership id in bold and closes the screen with RESULT_OK
        // after the user confirms.
        subscribeObservable(viewModel.linkResult) {
            showMessageDialog(
                Message.info(
                    message = "Your card <b>${it.getOrNull()?.rewardsMembershipId}</b> linked to the program",
                    positiveAction = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }))

        }

        // The HTML title is joined to the error's own message. "Try Again" reveals the last name,
        // birth date and zip fields so the user can correct details the profile may have
        // pre-filled.
        subscribeObservable(viewModel.linkError) {
            val title = "<h2>Information is Wrong</h2>"
            val text = "<br/>${it.message}"

            showMessageDialog(
                Message.question(
                    message = "$title$text",
                    positiveLabel = "Try Again",
                    negativeLabel = "Call Support",
                    positiveAction = {
                        binding.lastNameLayout.visibility = View.VISIBLE
                        binding.birthDateAddCard.visibility = View.VISIBLE
                        binding.zipcodeLayout.visibility = View.VISIBLE
                    },
                    negativeAction = {
                        val context = binding.zipcode.context
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in without
                            // placing the call. ActivityNotFoundException is thrown when no
                            // installed app handles it.
                            context.startActivity(
                                Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+15555550100", null)))
                        } catch (e: ActivityNotFoundException) {
                            ErrorLogger.log("phone not installed  ${e.message}")
                            Toast
                                .makeText(context, "Phone not installed", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                )
            )
        }

        subscribeObservable(viewModel.zipCode) { binding.zipcode.setText(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing cardId becomes an empty string, and every "x" is removed, so a cardId of
        // "4x12" is entered as "412".
        if (requestCode == 1029 && resultCode == Activity.RESULT_OK) {
            val scannedCardId = Uri.parse(data?.dataString)
                .getQueryParameter("cardId")
                .orEmpty()
                .replace("x", "")

            // The cursor goes to the end of the inserted text before focus is requested, and the
            // focus runnable with index 0 runs 200 ms later.
            binding.cardNumber.setText(scannedCardId)
            binding.cardNumber.setSelection(binding.cardNumber.text.toString().length)
            binding.cardNumber.requestFocus()
            binding.cardNumber.postDelayed(DelayedFocusRunnable(this, 0), 200L)
        }

        // After a cancelled result the existing text is kept, and only the cursor and focus are
        // restored, using runnable index 1.
        if (requestCode == 1029 && resultCode == Activity.RESULT_CANCELED) {
            binding.cardNumber.setSelection(binding.cardNumber.text.toString().length)
            binding.cardNumber.requestFocus()
            binding.cardNumber.postDelayed(DelayedFocusRunnable(this, 1), 200L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before any binding access below, because every later step reads binding.
        setupBinding(AddAdvantageCardViewModel::class.java) {
            ActivityAddAdvantageCardBinding.inflate(it)
        }

        binding.aHeader.bind(AlternativeHeaderItem(
            data = AlternativeHeaderData(
                title = getString(R.string.advantage_screen_title),
                subtitle = "Please confirm your Northwind Market Advantage Card account details.",
                headerIcon = R.drawable.ic_close_06_2020),
            onClick = {
                onBackPressed()
            }))

        binding.scanButton.setOnClickListener(ScanButtonClickListener(this))

        // The index selects the handler run for each field's text changes.
        addDisposable(
            Flowable.create(TextWatcherOnSubscribe(binding.lastName), BackpressureStrategy.LATEST)
                .subscribe(TextChangeHandler(this, 0)))

        // With LATEST backpressure, only the newest text-change event is held when the handler
        // falls behind, and addDisposable keeps the subscription with the activity's others.
        addDisposable(
            Flowable.create(TextWatcherOnSubscribe(binding.zipcode), BackpressureStrategy.LATEST)
                .subscribe(TextChangeHandler(this, 1)))


        addDisposable(
            Flowable.create(TextWatcherOnSubscribe(binding.cardNumber), BackpressureStrategy.LATEST)
                .subscribe(TextChangeHandler(this, 2)))

        // The card number field's focus changes are handled by a listener that holds this
        // activity.
        binding.cardNumber.onFocusChangeListener = CardNumberFocusListener(this)

        // Screen view event for analytics.
        val screenBundle = buildAnalyticsBundle(
            AppModel.instance.context, null, "Link NMAC Card Viewed", null, null)
        // screen_name is added to the bundle after it is built. The event name is lowercased with
        // the default locale and has its spaces replaced, so it becomes
        // "sv_link_nmac_card_viewed".
        screenBundle.putString("screen_name", "Link NMAC Card Viewed")
        FirebaseAnalytics.getInstance(AppModel.instance.context)
            .logEvent("sv_Link NMAC Card Viewed".toLowerCase().replace(" ", "_"), screenBundle)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
