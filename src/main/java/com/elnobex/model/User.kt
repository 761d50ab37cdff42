/*
 * Represents a signed-in user as a serializable data class with derived name and id views.
 * Equality and hashing cover all eight constructor fields, and nullable ones are treated as equal
 * when both are null.
 */
package com.elnobex.model

import java.io.Serializable

data class User(
    val email: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: PhoneNumber,
    val birthDateIso: String?,
    val id: String,
    val identityToken: String,
    val rewardsMembershipId: String?
) : Serializable {

    val displayableName: CharSequence
        get() = "$firstName $lastName"

    val simpleId: String
        get() = this.id.replace("--|--", "")

    /**
     * Only null means no membership; an empty id string still returns true.
     */
    fun hasMembership(): Boolean = this.rewardsMembershipId != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phoneNumber != other.phoneNumber) return false
        if (birthDateIso != other.birthDateIso) return false
        if (id != other.id) return false
        if (identityToken != other.identityToken) return false
        if (rewardsMembershipId != other.rewardsMembershipId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        // A null birthDateIso contributes 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (birthDateIso?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + identityToken.hashCode()
        result = 31 * result + (rewardsMembershipId?.hashCode() ?: 0)
        return result
    }
}
