/*
 * Holds one catalog product as a serializable data class and derives display values from its raw
 * fields. The derived properties compute a per-unit price from the promo quantity, choose list and
 * detail images by width, and build price-info strings from the display fields. The companion
 * builds placeholder products flagged with isEmpty, either with a blank vendor or with a marker
 * vendor and a caller-supplied id. The validity and unresolved checks read that flag, so callers
 * can tell real products from placeholders.
 */
package com.elnobex.commons.models

import com.elnobex.commons.core.Money
import java.io.Serializable

data class Product(
    var id: String,
    var vendor: String,
    var brand: String,
    var name: String,
    var images: List<Image>,
    var price: Money,
    var description: String,
    var ingredients: String,
    var comparedPrice: String,
    var displayItemSize: String,
    var displayPricePerUnit: String,
    var unitPrice: String? = null,
    var promo: Promo? = null,
    var units: String? = null,
    var isEmpty: Boolean = false,
    var healthClaims: List<String> = listOf(),
    val warnings: String?,
    var origin: Origin = Origin.PRODUCT_CATALOG,
    val sizes: List<Double>?,
    val restrictions: List<Restriction>,
    val queryId: String? = null,
    val sizeOfFirstAdd: Double? = null,
    val categories: List<String>
) : Serializable {

    enum class Origin {
        PRODUCT_CATALOG,
        REORDER_CATALOG
    }

    val calculatedPriceForUnit: Money
        get() {
            // With a promo, the price is split by the promo quantity through Money's division
            // operator (a quantity of 3 divides it by 3); without one it is divided by 1.
            return if (this.promo != null)
                this.price / promo!!.qty
            else
                this.price / 1
        }

    // Prefers the first image at least 200 wide, otherwise the narrowest one.
    val defaultImage: Image?
        get() {
            var defaultImage: Image? = null
            // The narrowest image is the fallback, but the first image in list order that is at
            // least 200 wide replaces it. For example, widths [100, 300, 250] yield the 300-wide
            // image, not the 250-wide one.
            if (this.images.count() > 1) {
                defaultImage = this.images.minBy { obj -> obj.width }
                for (image in this.images) {
                    if (image.width >= 200) {
                        defaultImage = image
                        break
                    }
                }
            } else if (this.images.count() == 1) {
                defaultImage = this.images.first()
            }
            return defaultImage
        }

    val detailImage: Image?
        get() {
            // The widest image wins, and maxBy keeps the first one on a tie. An empty list gives
            // null.
            return if (images.count() > 1)
                images.maxBy { obj -> obj.width }
            else if (this.images.count() == 1)
                this.images.first()
            else
                null
        }

    val detailPriceInfo: String
        get() = "$displayItemSize ${if (displayPricePerUnit.isNotBlank()) "| $displayPricePerUnit" else ""}"

    val formattedDisplayPricePerUnit: String
        get() = this.displayPricePerUnit.ifBlank { null }?.let {
            "($it)"
        } ?: ""

    fun sku(): String? = this.id

    val nameSegments: List<String>
        get() = this.name.split(' ').filter { it.length > 3 }

    val isProductUnresolved: Boolean
        get() = this.isEmpty && !this.name.isBlank()

    val isValidProduct: Boolean
        get() = !this.isEmpty

    companion object {
        /**
         * Lets products made by emptySku be told apart from those made by empty(), whose vendor is
         * blank.
         */
        private const val EMPTY_PRODUCT_VENDOR = "empty"

        @JvmStatic
        fun empty(): Product {
            return Product(
                id = "0",
                vendor = "",
                brand = "",
                name = "",
                images = listOf(),
                price = Money.ZERO,
                description = "",
                ingredients = "",
                comparedPrice = "",
                displayItemSize = "",
                displayPricePerUnit = "",
                unitPrice = null,
                promo = null,
                units = null,
                isEmpty = true,
                healthClaims = mutableListOf(),
                warnings = null,
                origin = Origin.PRODUCT_CATALOG,
                sizes = null,
                restrictions = listOf(),
                queryId = null,
                sizeOfFirstAdd = null,
                categories = listOf()
            )
        }

        @JvmStatic
        fun emptySku(sku: String): Product {
            return Product(
                id = sku,
                vendor = EMPTY_PRODUCT_VENDOR,
                brand = "",
                name = "",
                images = listOf(),
                price = Money.ZERO,
                description = "",
                ingredients = "",
                comparedPrice = "",
                displayItemSize = "",
                displayPricePerUnit = "",
                unitPrice = null,
                promo = null,
                units = null,
                isEmpty = true,
                healthClaims = mutableListOf(),
                warnings = null,
                origin = Origin.PRODUCT_CATALOG,
                sizes = null,
                restrictions = listOf(),
                queryId = null,
                sizeOfFirstAdd = null,
                categories = listOf()
            )
        }
    }
}
