/*
 * Robolectric tests of the store selector. One walks the list screen against a stub store-locator
 * server through the opening list, a ZIP search, the grocery and fuel filters and a store's detail
 * screen. One checks the view model's distance and price sorts on stores pushed straight into it,
 * and one checks the price text format.
 */
package com.elnobex.storeselector

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.commons.ui.toPriceText
import com.elnobex.commons.ui.recycler.item.OfferingHoursItem
import com.elnobex.commons.ui.recycler.item.StoreFuelPricesItem
import com.elnobex.commons.ui.recycler.item.StoreFuelInfoItem
import com.elnobex.getgo.GetGoApplication
import com.elnobex.getgo.startApp
import com.elnobex.getgo.waitFor
import com.elnobex.model.location.StoreLocation
import com.elnobex.stubs.StoreLocatorServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import xi.ItemAdapter

@RunWith(RobolectricTestRunner::class)
class SelectStoreTest {
    private val server = StoreLocatorServer()

    @After
    fun stop() = server.stop()

    /**
     * Casts every item to a store row, so any other kind of item in the list fails the test.
     */
    private fun RecyclerView.names() = (adapter as ItemAdapter).currentList.map { (it as StoreLocationRecyclerViewItem).store.name }

    @Test
    fun storesNearTheUserOrAZipFilteredByBannerAndFuelWithDetails() {
        // Points the app's store-locator API at the stub server before any screen starts.
        startApp(GetGoApplication.STORE_LOCATOR_API_URL to server.url)
        val activity = Robolectric.buildActivity(SelectStoreActivity::class.java).setup().get()
        val finder = activity.supportFragmentManager.findFragmentById(R.id.container) as SelectStoreFragment
        val list = finder.binding.storeList

        // no map here: the finder is a list, which opens on the stores around the user (no known
        // location nor its ZIP code here: around the default point)
        waitFor { list.names().isNotEmpty() }
        assertEquals(listOf("GetGo Market Square", "Grocer Express Main Street", "GetGo Riverside", "GetGo Hilltop"), list.names())
        // the first store's card offers no select button for its order ahead while native start order is off (its default)
        waitFor { finder.binding.storeBottomInfo.visibility == View.VISIBLE }
        assertEquals(View.GONE, finder.binding.storeView.binding.makeMyStoreButton.visibility)

        finder.binding.searchText.queryField.setText("12345")
        waitFor { list.names().firstOrNull() == "GetGo Riverside" }
        // After the ZIP search the same four stores come back reordered, with GetGo Riverside
        // first.
        assertEquals(listOf("GetGo Riverside", "GetGo Market Square", "Grocer Express Main Street", "GetGo Hilltop"), list.names())

        // grocery stores are shown on request; a fuel filter keeps the stores selling it
        finder.binding.geFilter.performClick()
        waitFor { "Grocer Northgate" in list.names() }
        // Spinner position 4 drops GetGo Hilltop and keeps the grocery store that the previous
        // filter added.
        finder.binding.filterSpinner.setSelection(4)
        waitFor { "GetGo Hilltop" !in list.names() }
        assertEquals(listOf("GetGo Riverside", "Grocer Northgate", "GetGo Market Square", "Grocer Express Main Street"), list.names())

        // RecyclerView creates view holders only in a layout pass; without this,
        // findViewHolderForAdapterPosition gives null and the !! below fails.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        (list.findViewHolderForAdapterPosition(0)!!.itemView as StoreLocationView).binding.layout.performClick()
        // Runs the work the click posted to the main looper, so the started activity is recorded.
        ShadowLooper.idleMainLooper()
        val details = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1005, details.requestCode)
        // The first row, GetGo Riverside, opens its detail with request code 1005 and path
        // /store/102.
        assertEquals("/store/102", details.intent.data!!.path)

        val screen = Robolectric.buildActivity(StoreDetailScreen::class.java, details.intent).setup().get()
        waitFor { (screen.binding.moreInfo.adapter as ItemAdapter).currentList.isNotEmpty() }
        assertEquals("GetGo Riverside", screen.binding.storeName.text.toString())
        val rows = (screen.binding.moreInfo.adapter as ItemAdapter).currentList
        // The detail's first row is the hours, labelled Open now, and the second is the fuel
        // prices in list order.
        assertEquals("Open now", (rows[0] as OfferingHoursItem).label)
        assertEquals(listOf(3.09, 3.39, 3.69, 3.89), (rows[1] as StoreFuelPricesItem).items.map { (it as StoreFuelInfoItem).price })
    }

    @Test
    fun storesSortByDistanceOrByTheCheapestFuel() {
        val model = SelectStoreViewModel(RuntimeEnvironment.getApplication())
        // Builds a result at the given distance whose store has only a Regular price, or no price
        // at all when regular is null.
        fun store(name: String, distance: Double, regular: Double?) = com.elnobex.model.location.Result(StoreLocation(id = name, name = name,
            details = com.elnobex.model.location.Details(fuelInformation = com.elnobex.model.location.FuelInformation(_fuelPrices =
                listOfNotNull(regular?.let { com.elnobex.model.location.FuelPrice("Regular", com.elnobex.model.location.Price(it)) })))), distance)
        model.stores.onNext(com.elnobex.model.location.Stores(listOf(store("far", 9.0, 2.99), store("near", 1.0, 3.19), store("none", 5.0, null))))
        // The default order is by distance: near 1.0, none 5.0, far 9.0.
        assertEquals(listOf("near", "none", "far"), model.filteredResults.blockingFirst().map { it.name })
        model.sortBy.onNext("Price")
        // Price sorts by the Regular price: far 2.99, then near 3.19, and none, which has no
        // price, last.
        assertEquals(listOf("far", "near", "none"), model.filteredResults.blockingFirst().map { it.name })
    }

    @Test
    fun fuelPricesShowTwoDecimals() {
        // Prices round to two decimals: 3.5 gives $3.50, 3.599 gives $3.60 and 3.4567 gives $3.46.
        assertEquals(listOf("$3.19", "$3.50", "$3.60", "$3.46"), listOf(3.19, 3.5, 3.599, 3.4567).map { it.toPriceText().toString() })
    }
}
