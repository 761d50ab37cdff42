/*
 * Wraps a fixed value, possibly null, as a no-argument function that returns it.
 */
package com.elnobex.commons.core

class CacheValueProvider(private val value: Any?) : Function0<Any?> {
  override operator fun invoke() = value
}
