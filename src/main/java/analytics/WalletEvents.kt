/*
 * Defines the gift-card wallet's analytics events. Each subclass fixes a screen, an event name and
 * its property pairs. Analytics.track copies the pairs into Segment Properties and passes them to
 * logEvent.
 */
package analytics

import com.segment.analytics.Properties

/** A gift-card wallet event: [name] on [screen], with its own properties (product, balance...). */
open class WalletEvent(val screen: String, val name: String, vararg val properties: Pair<String, Any?>)

/**
 * Screen-view events use the screen as their event name too.
 */
class ScanViewedEvent(screen: String) : WalletEvent(screen, screen)

class BarcodeViewedEvent(screen: String) : WalletEvent(screen, screen)

class ProductViewedEvent(screen: String, productName: String) : WalletEvent(screen, screen, "product_name" to productName)

class GiftCardViewEvent(screen: String, group: String) : WalletEvent(screen, screen, "group" to group)

/**
 * scanned is true when the number came from the scanner rather than being typed.
 */
class CardEntryEvent(productName: String, scanned: Boolean) :
    WalletEvent("Gift Card Add Details Viewed", "Gift Card Number Entered", "product_name" to productName, "scanned" to scanned)

/**
 * balance travels as text, as the caller formatted it.
 */
class SettlementEvent(productId: String, productName: String, balance: String) :
    WalletEvent("Gift Card Add Details Viewed", "Gift Card Added", "product_id" to productId, "product_name" to productName, "balance" to balance)

class GiftCardRedeemedEvent(productId: String, productName: String, balance: String) :
    WalletEvent("Gift Card Group Viewed", "Gift Card Redeemed", "product_id" to productId, "product_name" to productName, "balance" to balance)

class BalanceRefreshedEvent(productId: String, productName: String, balance: String) :
    WalletEvent("Gift Card Group Viewed", "Gift Card Balance Refreshed", "product_id" to productId, "product_name" to productName, "balance" to balance)

/**
 * Pairs are copied in order, null values included. logEvent then adds "context" and "platform",
 * which overwrite any pair with the same key.
 */
fun Analytics.track(event: WalletEvent) =
    logEvent(event.screen, event.name, Properties().apply { event.properties.forEach { (key, value) -> putValue(key, value) } })
