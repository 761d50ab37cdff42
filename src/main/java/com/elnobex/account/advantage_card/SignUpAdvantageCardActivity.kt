/*
 * Drives a sign-up form for linking a rewards card to the signed-in account, using a view model
 * that holds the user, address and sign-up state. onCreate builds the header and address cell,
 * feeds text changes from the phone, first-name and last-name fields to SignUpConsumer, and logs a
 * screen-view event. observeViewModel then fills the form from userState and blocks sign-up when
 * the user is not signed in or already has a membership id. An address reaches the form through
 * viewModel.selectedAddress, which onActivityResult can also push into. The shared flag
 * viewModel.isAddressPickerVisible decides whether each address-cell tap opens or closes the
 * inline picker.
 */
package com.elnobex.account.advantage_card

import advantagecard.SignUpAdvantageCardViewModel
import advantagecard.SignUpEvent
import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.account.R
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.subscribeObservable
import com.elnobex.model.Address
import ej.PhoneNumberFormatter
import ej.PhoneNumberFormatListener
import io.reactivex.BackpressureStrategy
import io.reactivex.internal.operators.flowable.FlowableCreate
import ph.SignUpConsumer
import navigation.DeepLinks
import qh.SignUpAdvantageCardBinding
import util.DateHelper
import com.elnobex.commons.ui.BaseActivity
import textchanges.TextWatcherOnSubscribe
import cj.AlternativeHeaderData
import gj.CellItemData
import places.AddressDataProvider
import l7.SignUpClickListener

class SignUpAdvantageCardActivity :
  BaseActivity<SignUpAdvantageCardViewModel, SignUpAdvantageCardBinding>(),
  PhoneNumberFormatListener {

  /**
   * Compared with viewModel.addressCount: a count of 0 opens the address picker at once.
   */
  companion object { const val INITIAL_STATE = 0 }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setupBinding(
      SignUpAdvantageCardViewModel::class.java,
      SignUpAdvantageCardBinding::inflate
    )

    binding.header.bind(
        AlternativeHeaderItem(
            data =
                AlternativeHeaderData(
                    title = getString(R.string.signup_advantage_screen_title),
                    subtitle = "Please confirm your Sample Grocer Advantage Card account details.",
                    contentDescription = "${getString(R.string.signup_advantage_screen_title)}. Provide required data and create new cart.",
                    headerIcon = R.drawable.ic_close_06_2020),
            onClick = { this@SignUpAdvantageCardActivity.onBackPressed() }))


    PhoneNumberFormatter(binding.phoneNumber, this)

    // Each field's text changes become a Flowable with LATEST backpressure, so a slow consumer
    // only gets the newest text; the second SignUpConsumer argument tells fields apart (0 phone, 1
    // first name, 2 last name).
    disposables.add(
      FlowableCreate(TextWatcherOnSubscribe(binding.phoneNumber), BackpressureStrategy.LATEST)
        .subscribe(SignUpConsumer(this, 0))
    )
    disposables.add(
      FlowableCreate(TextWatcherOnSubscribe(binding.firstName), BackpressureStrategy.LATEST)
        .subscribe(SignUpConsumer(this, 1))
    )
    disposables.add(
      FlowableCreate(TextWatcherOnSubscribe(binding.lastName), BackpressureStrategy.LATEST)
        .subscribe(SignUpConsumer(this, 2))
    )

    // Placeholder cell until showAddressPicker or setupAddress replaces it.
    binding.selectAddress.setupItem(CellItemData(
      showDisclosureIndicator = true,
      title = "Select address",
      onClick = {
        showAddressPicker()
      }
    ))

    // Only hides the keyboard; the chosen address reaches the form through the selectedAddress
    // observer.
    binding.addressPicker.onAddressSelected = {
        hideKeyboard()
    }

    binding.addressPicker.setAddButtonVisibility(false)
    binding.addressPicker.setDataProvider(AddressDataProvider())

    val screenName = "Create GEAC Card Viewed"
    val bundle =
            buildAnalyticsBundle(AppModel.instance.context, null, screenName, null, null)
            .apply {
            putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            screenName
            )
    }
    // The event name is built from the screen name, so "Create GEAC Card Viewed" is logged as
    // "sv_create_geac_card_viewed".
    FirebaseAnalytics.getInstance(AppModel.instance.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), bundle)
  }

  private fun showAddressPicker() {
    // The flag is set before the cell is rebuilt, so the new cell's tap handler sees the picker as
    // open and closes it.
    viewModel.isAddressPickerVisible = true
    binding.addressPicker.visibility = View.VISIBLE
    binding.selectAddress.setupItem(CellItemData(
            showDisclosureIndicator = true,
            title = "Provide Address",
            onClick = {
                if (viewModel.isAddressPickerVisible) {
                    hideAddressPicker()
                } else {
                    showAddressPicker()
                }
            }
    ))
  }

  private fun hideAddressPicker() {
    // The picker closes only when an address is selected; with none, the flag stays true and the
    // picker stays visible.
    var address = viewModel.selectedAddress.value

    if (address != null) {
        viewModel.isAddressPickerVisible = false
        binding.addressPicker.visibility = View.GONE
        setupAddress(address)
    }
  }

  fun onLoadingChanged(isLoading: Boolean) {

  }

  override fun observeViewModel(viewModel: SignUpAdvantageCardViewModel) {
    super.observeViewModel(viewModel)
    subscribeObservable(viewModel.userState) {
      // A failed user state opens a dialog that cannot be dismissed; its action closes this screen
      // and opens the login deep link.
      if (!it.isSuccess()) {
        showMessageDialog(
          Message.info(
                  message = "To link your card to account first Sign In",
                  positiveLabel = "Go to Sign In",
                  positiveAction = {
                      finish()
                      startActivity(DeepLinks.intent("auth/auth?type=login"))
                  },
                  isCancellable = false
          )
        )
      }
        // getOrNull yields the user only on success, so a failed state never fills the form.
        it.getOrNull()?.let { user ->
          binding!!.firstName.setText(user!!.firstName)
          binding!!.lastName.setText(user!!.lastName)
          binding!!.userEmail.setText(user!!.email)

          // The phone field is set only for a non-empty formatted number, so an empty number
          // leaves the field as it was.
          user!!.phoneNumber
                  .prettyNumber
                  .takeIf { it.isNotEmpty() }
                  ?.let {
                      binding.phoneNumber.setText(it)
                  }

          binding.birthDate.visibility = View.VISIBLE
          // The date is set only when both parsing the ISO string and formatting it give a value;
          // the field is shown either way.
          DateHelper.formatLocal(user.birthDateIso?.let(DateHelper::toDateTime))?.let { dateObject ->
            binding.birthDate.setDate(dateObject)
          }

          // A user who already has a rewards membership id (not a blank one) gets a blocking
          // message that returns RESULT_OK; the sign-up button stays disabled in that case.
          user.rewardsMembershipId?.takeIf { it.isNotBlank() }?.let { rewardsMemberId ->
            showMessageDialog(
              Message.info(
                    message = "You are already signed up to a program<br/>Your rewards Membership Id: <b>$rewardsMemberId</b>",
                    positiveAction = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                    isCancellable = false
              )
            )
          } ?: run {

            // Fill up form with data retrieve from user data
            binding.firstName.setText(user!!.firstName)
            binding.lastName.setText(user!!.lastName)
            binding.userEmail.setText(user!!.email)

            // Enable button
            binding!!.signupCardButton.isEnabled = true
            // The button stays disabled and has no listener unless this branch runs, that is, when
            // the membership id is missing or blank.
            binding!!.signupCardButton.setOnClickListener(SignUpClickListener(this, viewModel))
          }
        }
      }
    subscribeObservable(viewModel.selectedAddress) {
        // hideAddressPicker already reads selectedAddress.value and fills the cell when it is not
        // null; the next call fills it again from the emitted value.
        hideAddressPicker()
        setupAddress(it)
    }

    subscribeObservable(viewModel.addressCount) {

        // Example: a count of 0 opens the picker, while a count of 3 tries to close it, which
        // takes effect only once an address is selected.
        when (it) {
            INITIAL_STATE -> {
                showAddressPicker()
            }
            else -> {
                hideAddressPicker()
            }
        }
    }

    subscribeObservable(viewModel.signUpEvents) { event ->
            when (event) {
                is SignUpEvent.Success -> {
                    // The success dialog, like the already-signed-up dialog, returns RESULT_OK to
                    // the caller.
                    showMessageDialog(
                      Message.info(
                            header = "Congratulations!",
                            message = "Your Sample Grocer Advantage Card has been linked to your account.",
                            positiveLabel = "Done",
                            positiveAction = {
                                setResult(Activity.RESULT_OK)
                                finish()
                            },
                            isCancellable = false
                      )
                    )
                }
                is SignUpEvent.Error -> {
                    showMessageDialog(Message.info(message = event.message.toString()))
                }
            }
        }
    }

    /**
     * Shows the address label and combined address in the cell; tapping it toggles the picker by
     * the shared flag.
     */
    private fun setupAddress(address : Address) {
        binding.selectAddress.setupItem(CellItemData(
                showDisclosureIndicator = false,
                addressValue = address.label,
                addressHeader = address.combinedAddress,
                onAddressClick = {
                    if (viewModel.isAddressPickerVisible) {
                        hideAddressPicker()
                    } else {
                        showAddressPicker()
                    }
                }
        ))
    }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Address returned from the address picker screen
    if (resultCode == Activity.RESULT_OK && requestCode == 1015) {
      // The safe cast gives null when the extra is missing or is not an Address, and null is
      // ignored.
      val address = data?.getSerializableExtra("address") as? Address

      if (address != null) {
          // Pushing into selectedAddress reuses the observer path, which closes the picker and
          // refreshes the address cell.
          viewModel.selectedAddress.onNext(address)
      }
    }
  }
}
