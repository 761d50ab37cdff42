package com.elnobex.network

import androidx.annotation.Keep

@Keep
data class GraphqlApiError(
    val error: String?,
    val code: String? = null,

    val customAttributes: Map<String, String>? = null
) {

    /**
     * Checks whether the given code equals [code] or is one of the keys
     * of [customAttributes].
     */
    fun containsCode(code: String): Boolean {
        // Collects code and the customAttributes keys; attribute values are never matched.
        val set = mutableListOf<String>()
        this.code?.let {
            set.add(it)
        }
        customAttributes?.keys?.let {
            set.addAll(it)
        }
        // Gives false when both code and customAttributes are null.
        return code in set
    }
}
