/*
 * Runs the registration form: on create it restores what was typed before, wires the buttons and
 * finishes the auth flow once the view model emits a user. createAccount saves the form, validates
 * each field and asks the view model to create the account; the password rule checker is attached
 * while the screen is resumed.
 */
package com.elnobex.commons.ui.auth

import aj.AuthNavigator
import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.PasswordFilter
import com.elnobex.commons.getEntries
import com.elnobex.commons.setEntries
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.subscribeObservableTo
import databinding.RegisterLayoutBinding
import password.PasswordRuleChecker
import places.AddressDataProvider
import v0.DateFormats

/**
 * The registration screen: email, password, names, birth date and home address; creates the
 * account, and once its user is signed in the auth flow ends with RESULT_OK.
 */
class RegisterFragment : BaseFragment<AuthViewModel, RegisterLayoutBinding>() {
    private val passwordRuleChecker = PasswordRuleChecker()

    /**
     * The hosting activity must implement AuthNavigator; otherwise this cast throws on first use.
     */
    private val navigator get() = activity as AuthNavigator

    /** The fields whose text is kept until an account is created, by key. */
    private val remembered get() = binding.run {
        // The password is left out, so it is never kept with the other entries.
        mapOf("email" to emailLayout, "firstName" to firstNameLayout, "lastName" to lastNameLayout, "birthDate" to birthDateLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initialize(AuthViewModel::class.java) { RegisterLayoutBinding.inflate(it) }
        subscribeObservableTo(viewModel.userSubject) { navigator.finishWithResult(Activity.RESULT_OK) }
        binding.run {
            addressPicker.setDataProvider(AddressDataProvider())
            // What was typed before an account could be created is offered again.
            val entries = viewModel.core.getEntries()
            // A key never saved gives null, which leaves its field empty.
            remembered.forEach { (key, layout) -> layout.editText!!.setText(entries[key]) }
            // Replaces any filters set in the layout; input is capped at 256 characters.
            passwordLayout.editText!!.filters = arrayOf(PasswordFilter(passwordLayout.editText!!), InputFilter.LengthFilter(256))
            createAccountButton.setOnClickListener { createAccount() }
            loginButton.setOnClickListener { navigator.showLoginScreen() }
        }
        return binding.root
    }

    /** Checks every field, showing why one fails, then creates the account. */
    fun createAccount() = binding.run {
        val (email, password, firstName, lastName, birthDate) =
            listOf(emailLayout, passwordLayout, firstNameLayout, lastNameLayout, birthDateLayout).map { it.editText!!.text.toString().trim() }
        // Saved untrimmed and before validation, so even a rejected attempt is restored exactly as
        // typed.
        viewModel.core.setEntries(remembered.mapValues { it.value.editText!!.text.toString() })
        emailLayout.error = if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else "Enter a valid email address"
        passwordLayout.error = PasswordRuleChecker.ruleBroken(password)
        firstNameLayout.error = if (firstName.isEmpty()) "Enter your first name" else null
        lastNameLayout.error = if (lastName.isEmpty()) "Enter your last name" else null
        birthDateLayout.error = if (DateFormats.parse(birthDate) == null) "Enter the date as MM/DD/YYYY" else null
        // Validated before the check below so the address shows its own errors even when another
        // field already fails.
        val addressValid = addressPicker.validate()
        if (!addressValid || listOf(emailLayout, passwordLayout, firstNameLayout, lastNameLayout, birthDateLayout).any { it.error != null }) return@run
        // The names typed in the form replace any in the picked address; no referral code is sent.
        viewModel.createAccount(email, password, addressPicker.address!!.copy(firstName = firstName, lastName = lastName),
            birthDate, subscribed.isChecked, null)
    }

    override fun onResume() {
        super.onResume()
        navigator.trackRegistrationViewed()
        // Attached on each resume and detached in onPause, so the checker is only attached while
        // the screen is resumed.
        binding.passwordLayout.editText!!.let { passwordRuleChecker.attach(requireActivity(), it, it, binding.passwordLayout) }
    }

    override fun onPause() {
        super.onPause()
        passwordRuleChecker.detach(requireActivity())
    }
}
