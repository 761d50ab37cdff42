package animation

import android.view.animation.Animation

/** A view animation listener that runs [onEnd] when the animation ends. */
class SimpleAnimationListener(private val onEnd: (Animation) -> Unit = {}) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    // Start and repeat are ignored. With the default onEnd, the end does nothing either.
    override fun onAnimationEnd(animation: Animation) = onEnd(animation)
}
