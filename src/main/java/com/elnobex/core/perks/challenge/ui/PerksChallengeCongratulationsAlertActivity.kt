/*
 * Shows a full-screen congratulations alert for a perks challenge, filled from the view model's
 * alert stream and framed by a looping Lottie animation. The back button, the show-perks button
 * and the back key each tell the view model to dismiss the alert before the screen closes. The
 * screen also closes by itself whenever the stream emits an item with no alert data.
 */
package com.elnobex.core.perks.challenge.ui

import android.os.Bundle
import android.view.Window
import com.airbnb.lottie.LottieDrawable
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.core.perks.R
import ei.observe
import com.bumptech.glide.Glide
import nj.ActivityPerksChallengeCongratulationsAlertBinding

internal class PerksChallengeCongratulationsAlertActivity : BaseActivity<PerksChallengeCongratulationsAlertViewModel, ActivityPerksChallengeCongratulationsAlertBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is added, so this call comes before
        // the binding is set up.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setupBinding(PerksChallengeCongratulationsAlertViewModel::class.java) {
            ActivityPerksChallengeCongratulationsAlertBinding.inflate(it)
        }

        val binding = binding
        // Dismiss is called before finish, matching the show-perks button and the back key.
        binding.backButton.setOnClickListener {
            viewModel.dismissCongratulationsAlert()
            this.finish()
        }
        binding.perksChallengeCongratulationsAlertActivityShowPerksButton.setOnClickListener {
            viewModel.dismissCongratulationsAlert()
            this.finish()
        }

        binding.perksChallengeCongratulationsAlertActivityAnimation.apply {
            setAnimation(R.raw.perks_challenges_bubbles)
            // RESTART with an INFINITE count replays the bubbles from the first frame for as long
            // as the screen is open.
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * Like the back and show-perks buttons, the back key records the alert as dismissed.
     */
    override fun onBackPressed() {
        viewModel.dismissCongratulationsAlert()
        super.onBackPressed()
    }

    override fun observeViewModel(viewModel: PerksChallengeCongratulationsAlertViewModel) {
        super.observeViewModel(viewModel)
        // Each new emission replaces the shown image and texts, so a later alert overwrites the
        // current one.
        observe(viewModel.congratulationsAlert) {
            val options = it.data
            // Nothing left to show: close the alert
            if (options == null) {
                finish()
            } else {
                val binding = binding
                // Glide is tied to the image view, so the load follows that view's lifecycle.
                Glide
                    .with(binding.perksChallengeCongratulationsAlertActivityImage)
                    .load(options.image)
                    .into(binding.perksChallengeCongratulationsAlertActivityImage)
                binding.perksChallengeCongratulationsAlertActivityTitle.text = options.title
                binding.perksChallengeCongratulationsAlertActivityDescription.text = options.description
            }
        }
    }
}
