/*
 * Two stateless listeners for the Play review flow's task. Each one writes a single fixed message
 * to ErrorLogger when its event fires.
 */
package oh

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import logging.ErrorLogger

/** Notes that the in-app review flow ended. */
object ReviewFlowCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: com.google.android.gms.tasks.Task<Void>) = ErrorLogger.log("Review flow completed")
}

/**
 * Runs only on success. The Void result carries nothing and is ignored.
 */
object ReviewFlowSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) = ErrorLogger.log("Review flow succeeded")
}
