/*
 * Drives the login screen: onCreateView inflates login_layout into a LoginBinding, then wires
 * clicks, input filters and validation to the AuthViewModel. Login and password-reset requests go
 * to the view model, and its userSubject and forgotPasswordSubject results come back through
 * bindViewModel, which either finishes the flow via AuthNavigator or shows dialogs through
 * ActivityHost. The login field can also be filled from the device account chooser, whose result
 * arrives in onActivityResult. AutofillHelper follows the fragment lifecycle: it is attached and
 * resumed in onResume, paused in onPause and told of every activity result.
 */
package com.elnobex.commons.ui.auth

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.Toast
import aj.AuthNavigator
import autofill.AutofillHelper
import xi.ActivityHost
import com.elnobex.commons.ui.BaseFragment
import base.PasswordFilter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elnobex.commons.R
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.setDeepLinkText
import com.elnobex.commons.ui.subscribeObservableTo
import databinding.LoginBinding
import ei.setOnImeActionListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import textchanges.TextWatcherOnSubscribe

/**
 * Login screen hosted either directly by an activity or inside a parent fragment; UI events are
 * routed to the host through AuthNavigator.
 */
class LoginFragment : BaseFragment<AuthViewModel, LoginBinding>() {
    /**
     * JvmStatic makes these helpers static methods on the class as well as companion members.
     */
    companion object {
        @JvmStatic
        fun asActivityHost(fragment: LoginFragment): ActivityHost? {
            val activity = fragment.activity

            // Returns null only while detached; an attached activity that is not an ActivityHost is
            // treated as a programming error and throws.
            return when (activity) {
                is ActivityHost -> activity
                null -> null
                else -> throw RuntimeException("Fragment: ${LoginFragment::class.java.name} is attached to activity which is not implementing ActivityHost")
            }
        }
        @JvmStatic fun getBinding(fragment: LoginFragment): LoginBinding = fragment.binding
    }

    /**
     * One helper per fragment instance, so the state it keeps between resume, pause and activity
     * results belongs to this screen.
     */
    val autofillHelper = AutofillHelper()

    /**
     * A parent fragment that is not an AuthNavigator yields null, so callers silently do
     * nothing; without a parent, the activity cast is unchecked and throws if the activity does
     * not implement it.
     */
    fun getAuthViewProvider(): AuthNavigator? =
        when {
            // A parent fragment takes precedence, so an activity that implements AuthNavigator is
            // ignored whenever the fragment is nested.
            parentFragment != null -> parentFragment as? AuthNavigator
            else -> activity as AuthNavigator
        }

    override fun bindViewModel(viewModel: AuthViewModel) {
        super.bindViewModel(viewModel)

        with(viewModel) {
            // Any emission from userSubject counts as a successful login; its value is ignored and
            // the flow finishes with RESULT_OK.
            this@LoginFragment
                    .subscribeObservableTo(userSubject) {
                        getAuthViewProvider()?.finishWithResult(Activity.RESULT_OK)
                    }

            // The emitted value is destructured: the first component is the email shown in the
            // dialog, the third is the success flag, and the second is unused.
            this@LoginFragment
                    .subscribeObservableTo(forgotPasswordSubject) { (email, _, success) ->
                        if (success) {
                            // Finishes the flow first and then tries to open a mail app; if no
                            // activity handles the email category, a toast is shown instead of
                            // letting the exception escape.
                            val onPositive: () -> Unit = {
                                getAuthViewProvider()?.finishWithResult(null)
                                try {
                                    activity?.startActivity(
                                            Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_EMAIL) }
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(
                                            binding.root.context,
                                            "Unable to find email application",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            val onNegative: () -> Unit = {
                                getAuthViewProvider()?.finishWithResult(null)
                            }

                            // While the fragment is detached, asActivityHost returns null and no
                            // dialog is shown, so the flow is not finished either.
                            asActivityHost(this@LoginFragment)
                                    ?.showMessageDialog(
                                            Message.question(
                                                    binding.root.context.getDrawable(R.drawable.ic_mail_box),
                                                    "Check your mail",
                                                    "A message with further instructions on how to change your password has been sent to your mail <b>$email</b>",
                                                    "Open Email App",
                                                    "Get it",
                                                    onPositive,
                                                    onNegative
                                            )
                                    )
                        } else {
                            // On failure only an info dialog appears, and the screen stays open so
                            // the user can retry.
                            asActivityHost(this@LoginFragment)
                                    ?.showMessageDialog(
                                            Message.info(
                                                    message = "Sorry we are unable to reset password for this account"
                                            )
                                    )
                        }
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1014 && resultCode == Activity.RESULT_OK) {
            // A result without an account name sets the field to an empty string.
            val account = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: ""
            binding.loginText.setText(account)
            // Puts the cursor after the inserted text, e.g. at index 16 for a 16-character account
            // name.
            binding.loginText.setSelection(binding.loginText.text.toString().length)
        }
        // The autofill helper is notified of every result, whatever its request or result code.
        autofillHelper.onActivityResult(context, requestCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is used right after this call, so initialize must run before any access to
        // binding.
        initialize(
                AuthViewModel::class.java,
                binder = { layoutInflater ->
                    layoutInflater.inflate(R.layout.login_layout, null, false).run {
                        // Every view of the layout is mandatory
                        fun <T : View> requireView(id: Int): T =
                                findViewById<T>(id)
                                        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

                        // Views are passed positionally to LoginBinding; the root cast throws
                        // ClassCastException if the layout root is not a ScrollView.
                        LoginBinding(
                            this as ScrollView,
                            requireView(R.id.create_account_button),
                            requireView(R.id.end_guideline),
                            requireView(R.id.forgot_password),
                            requireView(R.id.info_for_autofill),
                            requireView(R.id.legal_login),
                            requireView(R.id.login_button),
                            requireView(R.id.login_text),
                            requireView(R.id.login_text_layout),
                            requireView(R.id.password_text),
                            requireView(R.id.password_text_layout),
                            requireView(R.id.start_guideline)
                        )
                    }
                }
        )

        binding.run {
            createAccountButton.setOnClickListener {
                getAuthViewProvider()?.showRegisterScreen()
            }

            loginTextLayout.apply {
                // Lets the user pick one of the device accounts as login
                setEndIconOnClickListener {
                    startActivityForResult(
                            AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null),
                            1014
                    )
                }
            }

            passwordText.apply {
                // Assigning the array replaces any filters set in XML; LengthFilter caps input at
                // 256 characters.
                filters = arrayOf<InputFilter>(PasswordFilter(passwordText), InputFilter.LengthFilter(256))
                // The Done key runs the same click handler as the login button.
                setOnImeActionListener(passwordText, EditorInfo.IME_ACTION_DONE) { loginButton.callOnClick() }
            }

            loginButton.run {
                setOnClickListener {
                    // The text fields are read when the click happens, not when the listener is
                    // set up.
                    LoginAction(this@LoginFragment, loginText.text.toString(), passwordText.text.toString()).invoke()
                }
            }

            loginText.run {
                // Only clears errors as the user types; errors themselves are set elsewhere.
                bindValidation(this, loginTextLayout)
            }

            passwordText.run {
                bindValidation(this, passwordTextLayout)
            }

            forgotPassword.run {
                setOnClickListener {
                    // The login field's text is sent as the reset address, and the outcome comes
                    // back through forgotPasswordSubject.
                    viewModel.forgotPassword(loginText.text.toString())
                }
            }
            legalLogin.setDeepLinkText(R.string.legal_login_normal)
        }
        return binding.root
    }


    @SuppressLint("AutoDispose")
    fun bindValidation(text: TextInputEditText, layout: TextInputLayout) {
        // LATEST keeps only the newest text if changes arrive faster than they are handled; an
        // empty field keeps its error and non-empty text clears it.
        val disposable = Flowable
                .create(TextWatcherOnSubscribe(text), BackpressureStrategy.LATEST)
                .filter { it.isNotEmpty() }
                .subscribe {
                    layout.error = null
                }
        // Handing the subscription to addDisposable ties its disposal to the base fragment rather
        // than to this method.
        addDisposable(disposable)
    }

    override fun onPause() {
        super.onPause()
        autofillHelper.onPause(context)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the account chooser or the email app.
        getAuthViewProvider()?.trackLoginViewed()
        autofillHelper.run {
            // attach runs before onResume so the helper has its views before it starts working
            // with them.
            attach(this@LoginFragment, binding.infoForAutofill, binding.loginText)
            onResume(context, binding.loginText, binding.passwordText, binding.passwordTextLayout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each time the password field becomes empty, its text appearance is reset to
        // Theme_Authetication_TextField; non-empty text leaves the style unchanged.
        addDisposable(
                Flowable
                        .create(TextWatcherOnSubscribe(binding.passwordText), BackpressureStrategy.LATEST)
                        .subscribe { password ->
                            if (password.isEmpty()) {
                                binding.passwordText.setTextAppearance(context, R.style.Theme_Authetication_TextField)
                            }
                        }
        )
    }
}
