/*
 * Immutable record of name, birth date, phone and postal address, with the state held as a State
 * value.
 */
package com.elnobex.model

import com.elnobex.getgo.graphql.type.State

data class SignUpRewardsAccountData(
    val firstName: String,
    val lastName: String,
    val birthDate: String,
    val phoneNumber: String,
    val street: String,
    val city: String,
    val state: State,
    val zipCode: String
)
