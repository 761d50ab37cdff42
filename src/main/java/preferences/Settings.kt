package preferences

import features.FeatureFlag
import io.reactivex.Completable
import io.reactivex.Single
import storage.LocalStore

/**
 * The app's settings and feature flags (also reached as the remote config): values stored on the
 * device, with [DEFAULTS] for keys never set. The server's feature flags are stored over them.
 */
class Settings(
    private val store: LocalStore,
    private val fetchServerFlags: () -> Single<List<FeatureFlag>>
) {
    /**
     * A key with no stored value and no default gives "".
     */
    fun getString(key: String): String = store.getString(key, DEFAULTS[key].orEmpty())

    /**
     * True only for "true", in any case, so missing or empty values read false.
     */
    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    fun putString(key: String, value: String) = store.putString(key, value)

    /**
     * Each flag is stored under its id, over any earlier value. A flag the server stops sending
     * keeps its last stored value.
     */
    fun updateServerFlags(flags: Set<FeatureFlag>) = flags.forEach { store.putString(it.id, it.enabled.toString()) }

    /** Fetches the server's flags again and stores them. */
    fun updateConfigs(): Completable = fetchServerFlags().doOnSuccess { updateServerFlags(it.toSet()) }.ignoreElement()

    companion object {
        // Defaults apply only until a key is stored; a stored value always wins.
        val DEFAULTS = mapOf(
            "LOG_LEVEL" to "5",
            "getgo_perks_details_ad" to "",
            "my_perks_activation_card_visible" to "true",
            "getgo_perks_switch_flow" to "true",
            "getgo_perks_challenge" to "true",
            "getgo_perks_challenge_alert" to "true",
            // the gift cards shop (the tab's web page)
            "gift_cards_start_url" to "https://shop.grocer.example/giftcards",
            "gift_cards_auth_cookie_name" to "ge_mobile_auth",
            "gift_cards_cookie_domain" to "shop.grocer.example",
            "gift_cards_finish_url" to "https://shop.grocer.example/giftcards/thank-you",
            // the hosts of the app's own web pages (Terms of Use, Privacy, Pharmacy), which the
            // server's flags can't carry: they are on/off only
            "known_hosts" to "account.retailer.example,pharmacy.example"
        )
    }
}
