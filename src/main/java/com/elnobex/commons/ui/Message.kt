/*
 * Holds one dialog-style message as an immutable value: its type, an optional icon, header and
 * image, the text, two button labels with optional callbacks, and flags for cancelling and link
 * detection. The companion factories set the type and supply their own default labels, so callers
 * usually build messages through them rather than through the constructor.
 */
package com.elnobex.commons.ui

import android.graphics.drawable.Drawable
import java.io.Serializable

/**
 * The constructor defaults Yes and No apply only when a message is built directly; info never
 * passes negativeLabel or negativeAction, so its messages keep No and a null negative action.
 */
data class Message(
    val messageType: MessageType,
    val icon: Drawable? = null,
    val header: String? = null,
    val message: String,
    val positiveLabel: String = "Yes",
    val negativeLabel: String = "No",
    val positiveAction: (() -> Unit)? = null,
    val negativeAction: (() -> Unit)? = null,
    val isCancellable: Boolean = true,
    val autoLinks: Boolean = false,
    val imageUrl: String? = null
) : Serializable {
    /**
     * The factories differ in their default labels: info shows Okay, while question shows Ok and
     * Cancel.
     */
    companion object {
        /**
         * Shorthand for an INFO message with only text, so it is cancellable and its button reads
         * Okay.
         */
        fun create(message: String) = info(message = message)

        /**
         * drawable becomes the icon and imageUrl the image shown above the message.
         */
        fun info(
            drawable: Drawable? = null,
            header: String? = null,
            message: String,
            positiveLabel: String = "Okay",
            positiveAction: (() -> Unit)? = null,
            isCancellable: Boolean = true,
            autoLinks: Boolean = false,
            imageUrl: String? = null
        ) = Message(
            messageType = MessageType.INFO,
            icon = drawable,
            header = header,
            message = message,
            positiveLabel = positiveLabel,
            positiveAction = positiveAction,
            isCancellable = isCancellable,
            autoLinks = autoLinks,
            imageUrl = imageUrl
        )

        /**
         * drawable becomes the icon and imageUrl the image shown above the message.
         */
        fun question(
            drawable: Drawable? = null,
            header: String? = null,
            message: String,
            positiveLabel: String = "Ok",
            negativeLabel: String = "Cancel",
            positiveAction: (() -> Unit)? = null,
            negativeAction: (() -> Unit)? = null,
            isCancellable: Boolean = true,
            autoLinks: Boolean = false,
            imageUrl: String? = null
        ) = Message(
            messageType = MessageType.QUESTION,
            icon = drawable,
            header = header,
            message = message,
            positiveLabel = positiveLabel,
            negativeLabel = negativeLabel,
            positiveAction = positiveAction,
            negativeAction = negativeAction,
            isCancellable = isCancellable,
            autoLinks = autoLinks,
            imageUrl = imageUrl
        )
    }
}
