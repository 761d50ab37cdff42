package xi

import java.lang.ref.WeakReference

/**
 * Whether a call shows the loading spinner, and what cancelling the spinner runs (also reached as
 * the spinner option names LoadingOptions, RequestOptions, SubscriberOptions, ProgressOptions,
 * SpinnerConfig and LoadingConfig).
 */
data class SpinnerRequest(
    val visible: Boolean,
    val listener: WeakReference<() -> Unit>? = null
)
