/*
 * Holds a mutable supported flag that is true unless set otherwise.
 */
package com.elnobex.network

import java.io.Serializable

data class AppVersionStatus(
    var supported: Boolean = true
) : Serializable
