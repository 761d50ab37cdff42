package xi

import java.lang.ref.WeakReference

/**
 * Whether a call shows the loading spinner, what cancelling the spinner runs, and the animation
 * (a raw Lottie resource) a screen shows in place of the plain spinner.
 */
data class SpinnerRequest(
    val visible: Boolean,
    val listener: WeakReference<() -> Unit>? = null,
    val spinnerResource: Int? = null
)
