/*
 * A small coupon row carrying the coupon, login and membership flags and three click callbacks, as
 * a ListItem with an id, a content check and a view factory.
 */
package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon

/**
 * The id joins externalId and placeholder, e.g. "A1" and 5 give "GoOfferSmallItemA15", or
 * "GoOfferSmallItemnull5" for a null coupon. The content check casts without fallback, so other
 * item types throw, and it holds only when both items have membership.
 */
data class GoCouponSmallItem(
        val imagePlaceholder: Int = R.drawable.ic_burger_drink,
        val coupon: Coupon?,
        val userLogin: Boolean,
        val hasMembership: Boolean,
        val onClicked: (coupon: Coupon) -> Unit,
        val onSignInClicked: () -> Unit,
        val onClipClicked: (coupon: Coupon) -> Unit,
        override val uniqueId: String = "GoOfferSmallItem${coupon?.externalId}$imagePlaceholder",
        override val areContentsTheSame: (ListItem) -> Boolean = {
            (coupon == (it as GoCouponSmallItem).coupon) &&
                    (userLogin == it.userLogin) &&
                    imagePlaceholder == it.imagePlaceholder &&
                    hasMembership &&
                    it.hasMembership
        },
        override val viewProvider: (ViewGroup) -> View = { parent ->
            GoOfferSoonItemView(parent.context)
        }
) : ListItem()
