/*
 * Groups descriptive fields of a location that Gson reads from capitalized JSON keys. Type,
 * FuelInformation and Manager map to their own classes and IsWholesaleOnly maps to a Boolean. Each
 * field defaults to null when its key is absent.
 */
package com.elnobex.model.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields typed Any? take Gson's generic forms: a String, a Double for any number, or a map for a
 * JSON object. Callers must therefore check the runtime type before using them.
 */
data class Details(
    @SerializedName("Type")
    val type: Type? = null,
    @SerializedName("FuelInformation")
    val fuelInformation: FuelInformation? = null,
    @SerializedName("Phase")
    val phase: Any? = null,
    @SerializedName("Location")
    val location: Any? = null,
    @SerializedName("Market")
    val market: Any? = null,
    @SerializedName("Site")
    val site: Any? = null,
    @SerializedName("Region")
    val region: Any? = null,
    @SerializedName("PharmacyInformation")
    val pharmacyInformation: Any? = null,
    @SerializedName("Segment")
    val segment: Any? = null,
    @SerializedName("Manager")
    val manager: Manager? = null,
    @SerializedName("NumberEffectiveDate")
    val numberEffectiveDate: Any? = null,
    @SerializedName("BaseNumberEffectiveDate")
    val baseNumberEffectiveDate: Any? = null,
    @SerializedName("ParentNumber")
    val parentNumber: Any? = null,
    @SerializedName("IsWholesaleOnly")
    val isWholesaleOnly: Boolean? = null,
    @SerializedName("Corporation")
    val corporation: Any? = null,
    @SerializedName("Format")
    val format: Any? = null
) : Serializable
