package com.elnobex.camerax

import android.Manifest
import android.app.Activity
import android.graphics.Rect
import android.net.Uri
import com.elnobex.camerax.ui.camerax.BarcodeScannerFragment
import com.elnobex.core.perks.open
import com.elnobex.core.perks.until
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BarcodeCardScannerActivityTest {

    /** Stand-in for the camera and ML Kit: a barcode as the analyzer would hand it over. */
    private fun scanned(code: String) = Barcode(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
        when (method.name) {
            "getRawValue" -> code
            "getBoundingBox" -> Rect(0, 0, 100, 40)
            "getFormat", "getValueType" -> 0
            else -> null
        }
    } as BarcodeSource)

    @Test
    fun aScannedGiftCardReturnsItsCardId() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open("barcode/giftcard", BarcodeCardScannerActivity::class.java)
        until { activity.supportFragmentManager.findFragmentById(R.id.camera_view) != null }
        val camera = activity.supportFragmentManager.findFragmentById(R.id.camera_view) as BarcodeScannerFragment

        // a code of another length is not a gift card: scanning goes on
        camera.viewModel.onBarcodeDetected(scanned("12345"))
        camera.viewModel.onBarcodeDetected(scanned("604000012345678901234567890123"))
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the gift-card screen reads the card number from the result's text
        val result = Uri.parse(shadowOf(activity).resultIntent.dataString)
        assertEquals("5678901234567890123", result.getQueryParameter("cardId"))
    }
}
