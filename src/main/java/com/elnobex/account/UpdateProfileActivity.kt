/*
 * Shows the user's profile for editing and reacts to two view model streams. userState fills the
 * name, phone and birth date fields and enables the update button, while updateEvents either
 * finishes with RESULT_OK or shows the error in a dialog. onCreate sets up the binding first, then
 * wires text-change streams, the header, and a menu for changing the password or logging out. The
 * loggingOut flag is shared between the Log Out action and the userState observer, so an
 * unsuccessful state closes the screen instead of asking the user to sign in.
 */
package com.elnobex.account

import analytics.Analytics
import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.account.item.AccountMenuItemPosition
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.InfoSnackbar
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.subscribeObservable
import cj.AlternativeHeaderData
import ej.FocusWatcher
import ej.InputFocusListener
import io.reactivex.BackpressureStrategy
import io.reactivex.internal.operators.flowable.FlowableCreate
import k7.UpdateClickListener
import oh.FieldTextConsumer
import oh.UpdateProfileFailed
import oh.UpdateProfileSucceeded
import oh.UpdateProfileViewModel
import navigation.DeepLinks
import qh.UpdateProfileBinding
import ei.setDate
import ui.AppSchedulers
import v0.DateFormats
import com.elnobex.commons.ui.BaseActivity
import xi.SpinnerRequest
import textchanges.TextWatcherOnSubscribe

class UpdateProfileActivity : BaseActivity<UpdateProfileViewModel, UpdateProfileBinding>(), InputFocusListener {

    companion object {
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

    /**
     * Set only by the Log Out action and read by the userState observer to choose between
     * finishing and the sign-in prompt.
     */
    var loggingOut = false

    override fun onInputFocusChanged(hasFocus: Boolean) {
    }

    override fun observeViewModel(viewModel: UpdateProfileViewModel) {
        super.observeViewModel(viewModel)

        subscribeObservable(viewModel.userState,
            action = { userEffect ->
                if (!userEffect.isSuccessful) {
                    if (loggingOut) {
                        finish()
                    } else {
                        // When the user is not signed in and no logout is under way, the dialog's
                        // button closes this screen and opens the login deep link.
                        showMessageDialog(Message.info(
                            message = "To update profile first Sign In",
                            positiveLabel = "Go to Sign In",
                            positiveAction = {
                                finish()
                                startActivity(DeepLinks.intent("auth/auth?type=login"))
                            }
                        ))
                    }
                }
                userEffect.data?.let { user ->
                    binding.firstName.setText(user.firstName)
                    binding.lastName.setText(user.lastName)
                    // A blank pretty number becomes null, so an empty value leaves the field's
                    // current text in place instead of clearing it.
                    val phoneNumber = user.phoneNumber.prettyNumber
                        .takeIf { it.isNotEmpty() }
                    if (phoneNumber != null) {
                        binding.phoneNumber.setText(phoneNumber)
                    }
                    binding.birthDate.visibility = View.VISIBLE
                    // A missing birthDateIso skips parsing and passes null to format, and setDate
                    // runs only when format returns a non-null value.
                    val formattedBirthDate = DateFormats.format(
                        user.birthDateIso?.let { DateFormats.parse(it) }
                    )
                    formattedBirthDate?.let {
                        binding.birthDate.setDate(it)
                    }
                    binding.firstName.setText(user.firstName)
                    binding.lastName.setText(user.lastName)

                    // The button is enabled here, once user data has arrived, and each emission
                    // installs a fresh listener bound to this activity.
                    binding.updateProfileButton.isEnabled = true
                    binding.updateProfileButton.setOnClickListener(
                        UpdateClickListener(this)
                    )
                }
            }
        )

        subscribeObservable(viewModel.updateEvents,
            action = { event ->
                when(event) {
                    is UpdateProfileSucceeded -> {
                        Analytics.logEvent(
                            "Account Update Viewed",
                            "Account Updated"
                        )
                        // Marks success for the caller before finishing, while any other exit
                        // leaves Android's default RESULT_CANCELED.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    is UpdateProfileFailed -> {
                        // toString keeps the dialog text non-null even when the exception has no
                        // message, and the positive action does nothing further.
                        showMessageDialog(Message.info(
                            message = event.error.localizedMessage.toString(),
                            positiveAction = {}
                        ))
                    }
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1031 is the request code used to open ChangePasswordActivity
        if (requestCode == 1031) {
            // Only RESULT_OK gets feedback, and a cancelled or other result is ignored.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val snackbar = InfoSnackbar.make(binding.updateProfileButton,
                        "The password has been changed."
                    )
                    snackbar.applyGravity(Gravity.BOTTOM)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every binding access below follows this call, so it has to stay ahead of them.
        setupBinding(UpdateProfileViewModel::class.java, UpdateProfileBinding::inflate)

        // Passes this activity as the InputFocusListener for the phone field.
        FocusWatcher(binding.phoneNumber, this)

        // Each field's text changes become a Flowable with LATEST backpressure, so a slow consumer
        // sees only the newest text, and the activity holds the disposable.
        addDisposable(
            FlowableCreate(TextWatcherOnSubscribe(binding.phoneNumber), BackpressureStrategy.LATEST)
                .subscribe(FieldTextConsumer(this, 0))
        )

        addDisposable(
            FlowableCreate(TextWatcherOnSubscribe(binding.firstName), BackpressureStrategy.LATEST)
                .subscribe(FieldTextConsumer(this, 1))
        )

        addDisposable(
            FlowableCreate(TextWatcherOnSubscribe(binding.lastName), BackpressureStrategy.LATEST)
                .subscribe(FieldTextConsumer(this, 2))
        )

        val headerData = AlternativeHeaderData(
            title = "Personal Info",
            headerIcon = R.drawable.ic_close_06_2020
        )
        // The close icon behaves like the back button.
        binding.header.bind(
            AlternativeHeaderItem(
                headerData, onClick = {
                    onBackPressed()
            }
            )
        )

        // Request code 1031 here must match the check in onActivityResult, or the password-changed
        // snackbar is never built.
        val changePassword = AccountMenuItem(
            title = "Change Password",
            itemPosition = AccountMenuItemPosition.TOP,
            onClick = {
                startActivityForResult(Intent(this, ChangePasswordActivity::class.java),
                    1031)
            }
        )
        // Sets loggingOut before signing out so that an unsuccessful userState arriving afterwards
        // finishes the screen. Sign-out runs on the io scheduler with results delivered on main,
        // its result is mapped to a string for LogoutSuccessHandler, and failures go to
        // LogoutErrorHandler. The subscriber is added to the view model's disposables rather than
        // the activity's.
        val logOut = AccountMenuItem(
            title = "Log Out",
            icon = R.drawable.ic_logout_1,
            itemPosition = AccountMenuItemPosition.BOTTOM,
            onClick = {
                loggingOut = true
                val viewModel = viewModel
                val subscriber = SingleCoreApiSubscriber(
                    viewModel,
                    LogoutSuccessHandler,
                    LogoutErrorHandler(viewModel = viewModel),
                    SpinnerRequest(true)
                )
                viewModel.core.signOut().map(Any::toString)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(AppSchedulers.main())
                    .subscribe(subscriber)
                viewModel.addDisposable(subscriber)
            }
        )

        // Both menu items go into one group, with change password at the top and log out at the
        // bottom.
        binding.bottomOperations.bind(
            AccountGroupItem(
                listOf(changePassword, logOut)
            )
        )

        val screenName = "Account Update Viewed"
        // The bundle gets an explicit screen_name entry alongside whatever buildAnalyticsBundle
        // adds.
        val bundle = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        bundle.putString("screen_name", screenName)
        // The event name is derived from the screen name, so "sv_Account Update Viewed" becomes
        // "sv_account update viewed" and then "sv_account_update_viewed".
        FirebaseAnalytics.getInstance(Analytics.context).logEvent(
            "sv_$screenName".lowercase().replace(" ", "_"),
            bundle
        )
    }
}
