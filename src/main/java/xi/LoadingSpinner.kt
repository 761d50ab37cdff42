package xi

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Sets an animation view up as a loading spinner, which loops for as long as it plays. */
object LoadingSpinner {
    fun bindSpinner(view: LottieAnimationView) {
        // An INFINITE repeat count keeps the animation looping until it is stopped.
        view.repeatCount = LottieDrawable.INFINITE
    }
}
