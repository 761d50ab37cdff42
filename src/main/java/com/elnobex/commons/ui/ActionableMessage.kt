/*
 * Holds a message with optional confirm and reject callbacks and labels; only the message is
 * required, cancelable defaults to true, and @JvmOverloads gives Java callers the shorter
 * constructors.
 */
package com.elnobex.commons.ui

import java.io.Serializable

data class ActionableMessage @JvmOverloads constructor(
    val message: String,
    val actionConfirm: (() -> Unit)? = null,
    val actionReject: (() -> Unit)? = null,
    val confirmLabel: String? = null,
    val rejectLabel: String? = null,
    val cancelable: Boolean = true,
) : Serializable
