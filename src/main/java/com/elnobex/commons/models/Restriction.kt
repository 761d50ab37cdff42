/*
 * Serializable wrapper around one RestrictionType value.
 */
package com.elnobex.commons.models

import com.elnobex.getgo.graphql.type.RestrictionType
import java.io.Serializable

data class Restriction(
    val restrictionType: RestrictionType
) : Serializable
