/*
 * Serializable description of one image: its URL, pixel dimensions, format, kind and size.
 */
package com.elnobex.commons.models

import java.io.Serializable

data class Image(
	val fileSize: Int,
	val format: String,
	val height: Int,
	val kind: String,
	val url: String,
	val width: Int,
) : Serializable
