package coupondetail

/** What the coupon detail's clip button offers. */
sealed class ClipStatus

/** Nobody is signed in: the button leads to sign-in. */
object SignInRequired : ClipStatus()

/** The user has no loyalty card to clip to: the button leads to getting one. */
object CreateGeacRequired : ClipStatus()

/** A clip is on its way: the spinner shows. */
object ShowSignInPrompt : ClipStatus()

/**
 * Carries no data. Each status is a single shared instance, so compare with == or when.
 */
object ClippedStatus : ClipStatus()

object ClippableStatus : ClipStatus()
