/*
 * Immutable holder of four values; the data class supplies equality, copy and destructuring.
 */
package com.elnobex.commons.kotlin

import java.io.Serializable

data class Tuple4<out T1, out T2, out T3, out T4>(val a: T1, val b: T2, val c: T3, val d: T4) : Serializable
