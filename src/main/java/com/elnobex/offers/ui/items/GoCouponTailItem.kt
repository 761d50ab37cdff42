/*
 * A trailing coupon row with coupon, login and membership state and click callbacks, as a ListItem
 * with an id, a content check and a view factory.
 */
package com.elnobex.offers.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon

/**
 * The id ignores imagePlaceholder, e.g. "GoOfferTailItem_A1". The unchecked cast throws for other
 * item types, and a match needs both items to have membership.
 */
data class GoCouponTailItem(
        val imagePlaceholder: Int = R.drawable.ic_burger_drink,
        val coupon: Coupon?,
        val userLogin: Boolean,
        val hasMembership: Boolean,
        val onClicked: (coupon: Coupon) -> Unit,
        val onSignInClicked: () -> Unit,
        val onClipClicked: (coupon: Coupon) -> Unit,
        override val uniqueId: String = "GoOfferTailItem_${coupon?.externalId}",
        override val areContentsTheSame: (ListItem) -> Boolean = {
            (coupon == (it as GoCouponTailItem).coupon) &&
                    (userLogin == it.userLogin) &&
                    (hasMembership && it.hasMembership)
        },
        override val viewProvider: (ViewGroup) -> View = { parent ->
            GoOfferTailItemView(parent.context)
        }
) : ListItem()
