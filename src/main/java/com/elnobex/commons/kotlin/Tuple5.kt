/*
 * Immutable holder of five values; the data class supplies equality, copy and destructuring.
 */
package com.elnobex.commons.kotlin

import java.io.Serializable

data class Tuple5<out T1, out T2, out T3, out T4, out T5>(val a: T1, val b: T2, val c: T3, val d: T4, val e: T5) : Serializable
