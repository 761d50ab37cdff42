/*
 * Models a serializable store whose three availability flags classify it as
 * pickup-and-delivery-only or in-store-only. equals and hashCode are overridden to use only the
 * code, the name and those flags.
 */
package com.elnobex.model

import android.location.Location

import java.io.Serializable

data class Store(
    val code: String,
    val address: Address,
    val name: String,
    val slug: String,
    val phoneNumber: PhoneNumber?,
    val isPickupAvailable: Boolean,
    val isDeliveryAvailable: Boolean,
    val isInStoreAvailable: Boolean,
    val webUrl: String
) : Serializable {

    companion object {
        @JvmStatic
        fun createEmpty(): Store =
            Store("", Address.createEmpty(), "", "", null, false, false, false, "")
    }

    /**
     * Read from address on every access; nothing is cached.
     */
    val location: Location
        get() = address.location

    fun hasStoreCode(): Boolean {
        // isBlank counts an empty or whitespace-only code such as "  " as missing.
        return !this.code.isBlank()
    }

    fun isOnlyDarkStore(): Boolean {
        // For (inStore, pickup, delivery), (false, true, true) gives true, while (false, true,
        // false) gives false.
        return !isInStoreAvailable && isPickupAvailable && isDeliveryAvailable
    }

    fun isOnlyInstore(): Boolean {
        return isInStoreAvailable && !isPickupAvailable && !isDeliveryAvailable
    }

    /**
     * Two stores that differ only in address, slug, phoneNumber or webUrl are equal here, and
     * hashCode mixes the same five fields so equal stores hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any object whose runtime class is not exactly
        // Store.
        if (javaClass != other?.javaClass) return false

        other as Store

        if (code != other.code) return false
        if (name != other.name) return false
        if (isPickupAvailable != other.isPickupAvailable) return false
        if (isDeliveryAvailable != other.isDeliveryAvailable) return false
        if (isInStoreAvailable != other.isInStoreAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isPickupAvailable.hashCode()
        result = 31 * result + isDeliveryAvailable.hashCode()
        result = 31 * result + isInStoreAvailable.hashCode()
        return result
    }
}
