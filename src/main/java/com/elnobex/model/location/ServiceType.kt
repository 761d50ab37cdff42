/*
 * Holds the Gson-parsed Id, Name and Description of a service type; its var fields stay mutable
 * after parsing.
 */
package com.elnobex.model.location

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ServiceType(

    @SerializedName("Id")
    var id: Int? = null,
    
    @SerializedName("Name")
    var name: String? = null,
    
    @SerializedName("Description")
    var description: String? = null

) : Serializable
