/*
 * Shows the card program advertisement and routes its two buttons according to the view model's
 * cardStatus. When a user is present, the buttons open the add-card or sign-up deep links
 * directly. With no user, a button stores its target code in pendingRequestCode and starts login
 * with request 1006. onActivityResult then reads the stored code to continue into the chosen flow.
 * onCreate hides and offsets two info texts, and onPostResume animates them into place.
 */
package com.elnobex.account.advantage_card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import cards.AdvantageCardViewModel
import analytics.buildAnalyticsBundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.account.R
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.subscribeObservable
import databinding.ActivityAdvantageCardAdvertisementBinding
import cj.PrimaryHeaderData
import extensions.dpToPx
import logging.ErrorLogger
import navigation.DeepLinks

class AdvantageCardAdvertisementActivity :
    BaseActivity<AdvantageCardViewModel, ActivityAdvantageCardAdvertisementBinding>() {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Login is started with request code 1006, which onActivityResult checks to tell a
         * finished login apart from other results.
         */
        private fun AdvantageCardAdvertisementActivity.startLogin() {
            startActivityForResult(
                DeepLinks.intent("auth/auth?type=login"),
                1006
            )
        }
    }

    /**
     * Holds 1025 for add card or 1028 for sign-up while login runs, so the chosen flow can
     * continue after login succeeds.
     */
    var pendingRequestCode: Int? = null

    override fun observeViewModel(viewModel: AdvantageCardViewModel) {
        super.observeViewModel(viewModel)
        subscribeObservable(viewModel.cardStatus) {
            // A user with a non-empty membership id gets a dialog whose button returns RESULT_OK
            // and closes the screen. The buttons below are still wired either way.
            it.getOrNull()?.let { user ->
                user.rewardsMembershipId?.let {
                    ErrorLogger.logInfo("User already sing up to program ")
                    if (it.isNotEmpty()) {
                        showMessageDialog(
                            Message.info(
                                message = "Your card <b>$it</b> already linked to the program",
                                positiveAction = {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            )
                        )
                    }
                }
            }
            it.getOrNull()?.let {
                binding.linkCardButton.setOnClickListener { openAddCard() }
                binding.createCardButton.setOnClickListener { openSignUp() }
            } ?: run {
                binding.linkCardButton.setOnClickListener {
                    pendingRequestCode = 1025
                    startLogin()
                }

                binding.createCardButton.setOnClickListener {
                    pendingRequestCode = 1028
                    startLogin()
                }
            }
        }
    }

    fun openAddCard(){
        startActivityForResult(
            DeepLinks.intent("account/card/add"),
            1025
        )
    }

    fun openSignUp(){
        startActivityForResult(
            DeepLinks.intent("account/card/signup"),
            1028
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: pendingRequestCode is 1028 and login returns 1006 with RESULT_OK, so openSignUp
        // runs and this screen finishes. If login is cancelled, the code falls through and the
        // screen stays open. If the add-card flow (1025) returns OK, the screen finishes at the
        // last line.
        pendingRequestCode?.let {
            if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
                when (it) {
                    1028 -> {
                        openSignUp()
                        finish()
                    }
                    1025 -> {
                        openAddCard()
                        finish()
                    }
                }
                return
            }
        }
        if (resultCode == Activity.RESULT_OK) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(
            AdvantageCardViewModel::class.java, ActivityAdvantageCardAdvertisementBinding::inflate
        )

        binding.headerAdv.bind(
            PrimaryHeaderItem(
                data = PrimaryHeaderData(title = getString(R.string.advantage_card_title)),
                onPrimaryAction = {
                    onBackPressed()
                })
        )

        // The first text auto-sizes from 12 to 28 sp in 2 sp steps; the second from 12 to 16 sp in
        // 1 sp steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.getEverythingInfo, 12, 28, 2, TypedValue.COMPLEX_UNIT_SP
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.earnInfo, 12, 16, 1, TypedValue.COMPLEX_UNIT_SP
        )

        val context = binding.root.context
        // The texts start 3 dp up and 3 dp down and fully transparent, ready for the entrance
        // animation in onPostResume.
        binding.earnInfo.apply { translationY = -3.dpToPx(context).toFloat() }
        binding.getEverythingInfo.apply { translationY = 3.dpToPx(context).toFloat() }
        binding.earnInfo.alpha = 0f
        binding.getEverythingInfo.alpha = 0f

        val screenName = "Advertise GEAC Card Viewed"
        val screenBundle = buildAnalyticsBundle(AppModel.instance.context, null, screenName, null, null)
        screenBundle.putString("screen_name", screenName)
        // The event name here becomes sv_advertise_geac_card_viewed after lowercasing and
        // replacing spaces with underscores.
        FirebaseAnalytics.getInstance(AppModel.instance.context).logEvent(
            "sv_$screenName".toLowerCase().replace(" ", "_"),
            screenBundle
        )

        Glide.with(binding.imageViewPerks)
            .load(R.mipmap.ic_new_geac_signup_cut)
            .apply(RequestOptions())
            .into(binding.imageViewPerks)


    }

    override fun onPostResume() {
        super.onPostResume()
        // The translation is still non-zero only until the first animation has run, so later
        // resumes do not replay it.
        if (binding.getEverythingInfo.translationY != 0f) {
            binding.getEverythingInfo.animate().alpha(1f).translationY(0f).setDuration(500)
                .setStartDelay(200).start()
            // This text starts 100 ms after the other one, which staggers the two entrances.
            binding.earnInfo.animate().alpha(1f).translationY(0f).setDuration(500)
                .setStartDelay(300).start()
        }
    }
}
