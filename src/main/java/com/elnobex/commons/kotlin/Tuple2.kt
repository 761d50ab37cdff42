/*
 * Immutable pair of values with generated equality, hashing, copy and destructuring.
 */
package com.elnobex.commons.kotlin

import java.io.Serializable

data class Tuple2<out T1, out T2>(val a: T1, val b: T2) : Serializable
