package xi

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.elnobex.commons.R

/** The app's loading animation (blue arrows), set up to loop on a Lottie view. */
object ProgressAnimations {
    fun setUp(view: LottieAnimationView) {
        view.setAnimation(R.raw.blue_arrows)
        // Loops until stopped. Starting playback is left to the caller.
        view.repeatCount = LottieDrawable.INFINITE
    }
}
