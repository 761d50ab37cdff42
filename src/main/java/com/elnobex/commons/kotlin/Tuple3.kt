/*
 * Immutable triple of values with generated equality, hashing, copy and destructuring.
 */
package com.elnobex.commons.kotlin

import java.io.Serializable

data class Tuple3<out T1, out T2, out T3>(val a: T1, val b: T2, val c: T3) : Serializable
