package com.elnobex.commons

import arrow.core.Option
import cj.PerksAmountData
import com.elnobex.core.perks.common.model.PerksProvider
import io.reactivex.Flowable
import java.util.UUID

/** The gift cards shop's settings (the tab's web page), for keys the settings never got. */
private val GIFT_CARDS_DEFAULTS = mapOf(
    "gift_cards_start_url" to "https://shop.grocer.example/giftcards",
    "gift_cards_auth_cookie_name" to "ge_mobile_auth",
    "gift_cards_cookie_domain" to "shop.grocer.example",
    "gift_cards_finish_url" to "https://shop.grocer.example/giftcards/thank-you"
)

/** A gift cards shop setting: the stored value, else the shop's default. */
fun AppModel.giftCardsSetting(key: String): String = settings.getString(key).ifEmpty { GIFT_CARDS_DEFAULTS[key].orEmpty() }

private val SESSION_ID = UUID.randomUUID().toString()

/** The id of this run of the app, sent with analytics events as their session_id. */
fun AppModel.sessionId(): String = SESSION_ID

/** The user's perks as the perks amount row shows them, once a balance has loaded. */
val PerksProvider.perksBalance: Flowable<Option<PerksAmountData>>
    get() = balanceProcessor.map { result ->
        Option.fromNullable(result.getOrNull()).map { PerksAmountData(it.redeemablePerksPoints, it.fuelPerksDollarsOff.toString()) }
    }
