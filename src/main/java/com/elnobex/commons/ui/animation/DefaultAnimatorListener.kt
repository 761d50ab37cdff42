/*
 * Adapts lambdas to Animator.AnimatorListener so callers pass only the callbacks they need. Each
 * override forwards the Animator to the matching constructor lambda, and any lambda left out
 * defaults to an empty block.
 */
package com.elnobex.commons.ui.animation

import android.animation.Animator

class DefaultAnimatorListener (
    private val onAnimationRepeat: (Animator) -> Unit = {},
    private val onAnimationEnd: (Animator) -> Unit = {},
    private val onAnimationStart: (Animator) -> Unit = {},
    private val onAnimationCancel: (Animator) -> Unit = {},
) : Animator.AnimatorListener {

    override fun onAnimationRepeat (animator: Animator) { onAnimationRepeat.invoke(animator) }
    override fun onAnimationEnd    (animator: Animator) { onAnimationEnd.invoke(animator)    }
    override fun onAnimationStart  (animator: Animator) { onAnimationStart.invoke(animator)  }
    override fun onAnimationCancel (animator: Animator) { onAnimationCancel.invoke(animator) }

}
