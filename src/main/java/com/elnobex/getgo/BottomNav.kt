/*
 * Lists the bottom-navigation tabs. Each entry pairs a menu item id with the tag its fragment is
 * stored under and a factory that builds that fragment from an optional deep-link Uri. Static
 * entries are hidden and reused when another tab is shown, while the rest are removed. Declaration
 * order matters, because MainActivity compares ordinals to pick the slide direction.
 */
package com.elnobex.getgo

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elnobex.account.AccountFragment
import com.elnobex.giftcards.GiftCardsFragment
import com.elnobex.home.HomeFragment
import com.elnobex.home.offers.WebTokenFragment
import com.elnobex.storeselector.SelectStoreFragment

enum class BottomNav(
    val id: Int,
    val fragmentTag: String,
    val fragmentProvider: (Uri?) -> Fragment,
    val static: Boolean = false
) {
    HOME(R.id.bottom_nav_item_home, "HOME_FRAGMENT_TAG", { HomeFragment() }, false),
    START_ORDER(
        R.id.bottom_nav_item_start_order,
        "START_ORDER_FRAGMENT_TAG",
        { 
            // The fragment gets "mode" and "code" arguments only when a Uri is passed; with null
            // it has no arguments at all.
            WebTokenFragment().apply { 
                if (it != null) {
                    arguments = Bundle().apply {
                        putString("mode", it.getQueryParameter("mode"))
                        putString("code", it.getQueryParameter("code"))
                    }
                }
            }
        }, 
        true
    ),
    LOCATIONS(R.id.bottom_nav_item_locations, "LOCATION_FRAGMENT_TAG", { SelectStoreFragment() }, true),
    GIFT_CARDS(
        R.id.bottom_nav_item_gift_cards,
        "GIFT_CARDS_FRAGMENT_TAG",
        { GiftCardsFragment() },
        true
    ),
    /**
     * The static flag defaults to false, so this tab is rebuilt on every switch.
     */
    ACCOUNT(R.id.bottom_nav_item_account, "ACCOUNT_FRAGMENT_TAG", { AccountFragment() });

    companion object {
        fun findByTag(tag: String?): BottomNav? {
            // A null or unknown tag gives null.
            return values().find { it.fragmentTag == tag }
        }
    }
}
