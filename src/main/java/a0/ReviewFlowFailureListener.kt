package a0

import com.google.android.gms.tasks.OnFailureListener
import logging.ErrorLogger

/** Notes why the in-app review flow failed. */
object ReviewFlowFailureListener : OnFailureListener {
    /**
     * Only logs the failure. Nothing here retries the flow or shows the user an error.
     */
    override fun onFailure(e: Exception) = ErrorLogger.log(e, "Review flow failed")
}
