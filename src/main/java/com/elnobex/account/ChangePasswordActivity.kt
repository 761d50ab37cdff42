/*
 * Runs the password-change screen. onCreate builds the binding, header, text-change stream,
 * filters and click listeners. The view model's status stream decides how the screen ends: success
 * returns RESULT_OK and closes, and failure shows a dialog whose action puts focus and the
 * keyboard back on the password field. The rule checker is attached in onResume and detached in
 * onPause, so it only follows the fields while the screen is in the foreground.
 */
package com.elnobex.account

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import com.elnobex.commons.ui.BaseActivity
import base.PasswordFilter
import changepassword.ChangePasswordClickListener
import changepassword.ChangePasswordViewModel
import changepassword.PasswordChangeFailed
import changepassword.PasswordChanged
import changepassword.PasswordTextConsumer
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.subscribeObservable
import com.elnobex.commons.AppModel
import databinding.ActivityChangePasswordBinding
import cj.AlternativeHeaderData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import password.PasswordRuleChecker
import textchanges.TextWatcherOnSubscribe

class ChangePasswordActivity :
    BaseActivity<ChangePasswordViewModel, ActivityChangePasswordBinding>() {

    /**
     * One checker lives as long as the activity and is re-attached on every resume.
     */
    val passwordRuleChecker = PasswordRuleChecker()
    var submitted = false

    override fun observeViewModel(viewModel: ChangePasswordViewModel) {
        super.observeViewModel(viewModel)
        // Status types other than the two handled below are ignored, since this when has no else
        // branch.
        subscribeObservable(viewModel.status) { status ->
            when (status) {
                is PasswordChanged -> {
                    // The result is set before finish so the caller gets RESULT_OK rather than the
                    // default cancelled result.
                    setResult(RESULT_OK)
                    finish()
                }
                is PasswordChangeFailed -> showMessageDialog(
                    Message.info(
                        message = status.exception.localizedMessage,
                        positiveAction = {
                            binding.passwordText.requestFocus()
                            showKeyboard(binding.passwordText)
                        }
                    )
                )
            }
        }
    }

    fun setCheckBoxState(checkBox: CheckBox, state: Boolean) {
        // Leaves the box unchanged whenever the layout shows no hint.
        if (!binding.passwordTextLayout.isHintEnabled) return
        checkBox.isChecked = state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any use of binding below, since it creates the view model and inflates the
        // layout binding.
        setupBinding(ChangePasswordViewModel::class.java, ActivityChangePasswordBinding::inflate)

        binding.aHeader.bind(
            AlternativeHeaderItem(
                AlternativeHeaderData(
                    title = "Password Change",
                    headerIcon = R.drawable.ic_close_06_2020,
                ),
                onClick = {
                    onBackPressed()
                }
            )
        )

        // Every change of the password text is handed to the consumer, keeping only the latest one
        disposables.add(
            Flowable.create(TextWatcherOnSubscribe(binding.passwordText), BackpressureStrategy.LATEST)
                .subscribe(PasswordTextConsumer(this))
        )

        // The flag is read once here, so a config change only shows up the next time the screen is
        // created.
        val isOneSymbolRequired: Boolean =
            AppModel.instance.remoteConfig.getBoolean("password_one_symbol_required")

        // The symbol rule row and its label below are shown or hidden together; GONE also frees
        // their layout space.
        binding.oneSymbol.visibility = if (isOneSymbolRequired) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.textViewSpecial.visibility = if (isOneSymbolRequired) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The button and the field below share one listener class and differ only in the integer
        // argument.
        binding.changePassButton.setOnClickListener(ChangePasswordClickListener(this, 0))

        binding.passwordText.apply {
            // Assigning filters replaces any set in the layout; PasswordFilter runs first, then
            // input is capped at 256 characters.
            filters = listOf(PasswordFilter(binding.passwordText), InputFilter.LengthFilter(256)).toTypedArray()
            setOnClickListener(ChangePasswordClickListener(this@ChangePasswordActivity, 1))
        }
    }

    override fun onResume() {
        super.onResume()
        val passwordET = binding.passwordText
        val repeatPasswordET = binding.passwordText
        val passwordTextBox = binding.passwordTextLayout
        // Paired with detach in onPause, so each attach has a matching detach.
        passwordRuleChecker.attach(this, passwordET, repeatPasswordET, passwordTextBox)
    }

    override fun onPause() {
        super.onPause()
        passwordRuleChecker.detach(this)
    }
}
