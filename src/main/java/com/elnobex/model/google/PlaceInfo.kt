package com.elnobex.model.google

import java.io.Serializable

/**
 * A place lookup answer from the Google Places web API: one result for a place-details request,
 * a list of them for a geocoding request.
 */
data class PlaceInfo(
    val result: PlaceResult? = null,
    val results: List<PlaceResult>? = null
) : Serializable
