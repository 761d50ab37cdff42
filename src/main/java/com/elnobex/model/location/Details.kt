package com.elnobex.model.location

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Fields typed Any? take whatever JSON shape arrives and keep it unconverted. Only type,
 * fuelInformation, manager and isWholesaleOnly are mapped to concrete types. Each one defaults to
 * null when its key is absent.
 */
data class Details(
    @b_2("Type")
    val type: Type? = null,
    @b_2("FuelInformation")
    val fuelInformation: FuelInformation? = null,
    @b_2("Phase")
    val phase: Any? = null,
    @b_2("Location")
    val location: Any? = null,
    @b_2("Market")
    val market: Any? = null,
    @b_2("Site")
    val site: Any? = null,
    @b_2("Region")
    val region: Any? = null,
    @b_2("PharmacyInformation")
    val pharmacyInformation: Any? = null,
    @b_2("Segment")
    val segment: Any? = null,
    @b_2("Manager")
    val manager: Manager? = null,
    @b_2("NumberEffectiveDate")
    val numberEffectiveDate: Any? = null,
    @b_2("BaseNumberEffectiveDate")
    val baseNumberEffectiveDate: Any? = null,
    @b_2("ParentNumber")
    val parentNumber: Any? = null,
    @b_2("IsWholesaleOnly")
    val isWholesaleOnly: Boolean? = null,
    @b_2("Corporation")
    val corporation: Any? = null,
    @b_2("Format")
    val format: Any? = null
) : Serializable
