package com.elnobex.storeselector

import com.elnobex.model.location.BannerType
import com.elnobex.model.location.StoreLocation
import com.elnobex.stubs.StoreLocatorServer
import locator.GeStoresMerger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GetGoManagerTest {
    private val server = StoreLocatorServer().also { GetGoManager.baseUrl = it.url }

    @After
    fun stop() = server.stop()

    @Test
    fun storesNearAPointByBanner() {
        val getGo = GetGoManager.getStores(40.1, -80.05, BannerType.GG, 50).blockingGet()
        // nearest first; Lakeview, about 76 miles away, is left out
        assertEquals(listOf("GetGo Riverside", "GetGo Market Square", "GetGo Hilltop"), getGo.results.map { it.store?.name })
        assertEquals(0.0, getGo.results[0].distance!!, 0.01)
        val square = getGo.results[1].store!!
        assertTrue(square.isCurbsideExpressStore && square.isSupportGGOrder && StoreLocation.isOpen(square.hoursOfOperation))
        assertEquals(3.19, square.getFilteredPrice("Regular")?.price?.value)

        val grocer = GetGoManager.getStores(40.1, -80.05, BannerType.GE, 50).blockingGet()
        val all = GeStoresMerger.INSTANCE.apply(getGo, grocer)
        assertEquals(listOf("GG", "GG", "GG", "GE"), all.results.map { it.store?.banner?.code })
    }

    @Test
    fun zipSearch() {
        val lakeview = GetGoManager.getZipcodeCoordinates("54321").blockingGet()
        val stores = GetGoManager.getStores(lakeview.latitude!!, lakeview.longitude!!, BannerType.GG, 50).blockingGet()
        assertEquals(listOf("GetGo Lakeview"), stores.results.map { it.store?.name })
        assertNull(GetGoManager.getZipcodeCoordinates("99999").blockingGet().latitude)
    }
}
