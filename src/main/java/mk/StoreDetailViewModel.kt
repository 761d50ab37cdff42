/*
 * Keeps the shown store in selectedStore and rebuilds the detail rows in items each time a store
 * is pushed there. getStoresByCode is one way to push a store, and runAction turns a store action
 * that no app can handle into a message.
 */
package mk

import android.app.Application
import android.content.ActivityNotFoundException
import arrow.core.Option
import arrow.core.Some
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.recycler.item.FeatureItem
import com.elnobex.commons.ui.recycler.item.OfferingHoursItem
import com.elnobex.commons.ui.recycler.item.StoreFeaturesItem
import com.elnobex.commons.ui.recycler.item.StoreFuelInfoItem
import com.elnobex.commons.ui.recycler.item.StoreFuelPricesItem
import com.elnobex.model.location.BannerType
import com.elnobex.model.location.StoreLocation
import com.elnobex.storeselector.GetGoManager
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import locator.Coordinates
import logging.ErrorLogger
import ui.AppSchedulers
import xi.ListItem

/** A store's details: the store shown, and its hours (open now or not), fuel prices and features as rows. */
class StoreDetailViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Starts empty, so items emits nothing until a store is pushed; a None pushed later is
     * filtered out, and the last rows stay.
     */
    val selectedStore: BehaviorProcessor<Option<StoreLocation>> = BehaviorProcessor.create()
    val showProgress: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    val items: Flowable<List<ListItem>> = selectedStore.filter { it.isSome() }.map { option ->
        val store = option.getOrNull()!!
        // Open or closed is judged only when the rows are built, so the label changes only when a
        // store is pushed again.
        val hours = OfferingHoursItem(if (StoreLocation.isOpen(store.hoursOfOperation)) "Open now" else "Closed now",
            store.hours, store.hoursOfOperation, store.telephoneNumbers.orEmpty())
        val prices = store.details?.fuelInformation?.correctFuelPrices.orEmpty()
            .map { StoreFuelInfoItem(it.description.orEmpty(), false, it.price?.value) }
        val features = store.offerings?.features.orEmpty().mapNotNull { it.name }.map { FeatureItem(it) }
        // The price and feature rows are dropped when their lists are empty: a store with 0 prices
        // and 2 features yields two rows, hours and features.
        listOfNotNull(hours, prices.takeIf { it.isNotEmpty() }?.let(::StoreFuelPricesItem),
            features.takeIf { it.isNotEmpty() }?.let { StoreFeaturesItem(emptyList(), it) })
    }

    /** Runs a store action (opening the store in another app); one no app can open is told to the user. */
    fun runAction(action: () -> Unit) = try {
        action()
    } catch (e: ActivityNotFoundException) {
        showMessage(Message.info(message = "No app on this device can open the store."))
    }

    /** Shows the store numbered [code], looked up among each banner's stores near the default point. */
    fun getStoresByCode(code: String) {
        val near = Coordinates.DEFAULT_LAT_LNG
        // Asks each of the three banners for its stores around the default point and keeps the
        // first store whose number, as text, equals code. If no store matches, the search ends
        // without a value, so nothing is pushed and nothing is logged; if any banner call fails,
        // the whole merge fails and is only logged.
        addDisposable(Single.merge(listOf(BannerType.GG, BannerType.GE, BannerType.GX).map { GetGoManager.getStores(near.latitude, near.longitude, it, 50) })
            .flatMapIterable { it.results }
            .filter { it.store?.number?.value?.toString() == code }
            .firstElement()
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribe({ selectedStore.onNext(Some(it.store!!)) }, { ErrorLogger.log(it, "No store $code") }))
    }
}
