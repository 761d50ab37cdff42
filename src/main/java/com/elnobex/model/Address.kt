/*
 * Holds a postal address with coordinates and builds one from a geocoding place lookup.
 * createEmpty gives a blank address flagged empty, and create fills its street, city, state and
 * zipcode from the components of the first place result it finds. The static length checks back
 * isValid, while combinedAddress and location turn the stored fields into a display string and an
 * Android Location.
 */
package com.elnobex.model

import android.location.Location
import com.elnobex.model.google.PlaceInfo
import com.elnobex.model.google.PlaceResult
import java.io.Serializable

data class Address(
        var isEmpty: Boolean = false,
        var id: String,
        var city: String,
        var label: String,
        var lat: Double = 0.0,
        var lng: Double = 0.0,
        var state: String,
        var street: String,
        var street2: String,
        var zipcode: String,
        var isDefault: Boolean,
        var firstName: String?,
        var lastName: String?,
        var suite: String = "",
        var notes: String = ""
) : Serializable {
    companion object {
        @JvmStatic
        fun createEmpty(): Address {
            // All text fields are blank, coordinates are zero, names are null and isEmpty is true;
            // suite and notes keep their defaults.
            return Address(true, "", "", "", 0.0, 0.0, "", "", "", "", false, null, null)
        }

        @JvmStatic
        fun create(placeInfo: PlaceInfo?): Address {
            val address = Address.createEmpty()
            // A single result wins over the results list; if neither is present, the blank address
            // comes back with isEmpty still true.
            if (placeInfo?.result != null) {
                Address.create(placeInfo.result, address)
            } else if (placeInfo?.results?.isNotEmpty() == true) {
                Address.create(placeInfo.results[0], address)
            }
            return address
        }

        private fun create(result: PlaceResult, address: Address) {
            address.isEmpty = false
            for (addressComponent in result.address_components) {
                if (addressComponent.types.contains("street_number")) {
                    // The street number is prepended and the route is appended after a space, so
                    // either order gives the same street: route "Main St" then number "12" yields
                    // " Main St" and then "12 Main St".
                    address.street = addressComponent.long_name + address.street
                } else if (addressComponent.types.contains("route")) {
                    val streetEnd = addressComponent.long_name
                    address.street += " $streetEnd"
                } else if (addressComponent.types.contains("locality") && addressComponent.types.contains("political")) {
                    address.city = addressComponent.long_name
                } else if (addressComponent.types.contains("administrative_area_level_1") && addressComponent.types.contains("political")) {
                    // The short name is used because isStateValid requires exactly two characters.
                    address.state = addressComponent.short_name
                } else if (addressComponent.types.contains("postal_code")) {
                    address.zipcode = addressComponent.long_name
                }
            }
        }

        @JvmStatic
        fun isNameValid(name: String?): Boolean {
            return name != null && name.isNotEmpty()
        }

        /**
         * A null value counts as length 0 in these checks, so it always fails.
         */
        @JvmStatic
        fun isCityValid(city: String?): Boolean {
            return (city?.length ?: 0) >= 2
        }

        @JvmStatic
        fun isStateValid(state: String?): Boolean {
            return (state?.length ?: 0) == 2
        }

        @JvmStatic
        fun isZipValid(zip: String?): Boolean {
            return (zip?.length ?: 0) >= 4
        }

        @JvmStatic
        fun isStreetValid(street: String?): Boolean {
            return (street?.length ?: 0) >= 3
        }
    }

    val combinedAddress: String
        get() {
            var address = ""
            address += getValue(street.trim())
            address += getValue(street2.trim())
            address += getValue(city.trim())
            address += getValue(state.trim())
            // The zipcode gets no separator, so there is no trailing comma, and blank parts are
            // skipped: "12 Main St, Springfield, IL, 62701".
            address += getValue(zipcode.trim(), "")
            return address
        }

    val location: Location
        get() {
            // Only latitude and longitude are set on the new Location.
            val location = Location("soft")
            location.latitude = lat
            location.longitude = lng
            return location
        }

    fun getValue(text: String?, separator: String = ", "): String {
        return if (text == null || text.isEmpty()) "" else "$text$separator"
    }

    /**
     * Only the postal fields are compared; id, label, coordinates and names are ignored.
     */
    fun isSameAddress(address: Address): Boolean {
        return city == address.city &&
                state == address.state &&
                street == address.street &&
                street2 == address.street2 &&
                zipcode == address.zipcode
    }

    fun isValid(): Boolean {
        return Address.isCityValid(city) &&
                Address.isStateValid(state) &&
                Address.isZipValid(zipcode) &&
                Address.isStreetValid("$street $street2")
    }
}
