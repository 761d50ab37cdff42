/*
 * A serializable pair of a rewards field's description and its value.
 */
package com.elnobex.model

import java.io.Serializable

data class RewardsField(val description: String, val value: String) : Serializable
