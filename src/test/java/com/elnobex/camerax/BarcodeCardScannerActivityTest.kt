/*
 * Tests the barcode scanner screen in Robolectric. addBackCamera registers a back camera with the
 * shadow camera service, scanned builds Barcode objects through a reflection proxy, and cameraOf
 * waits for the scanner's fragment and for CameraX to start opening the camera. The codes are fed
 * straight to the fragment's view model, so the tests cover what the scanner does with a code:
 * ignoring one of the wrong length, returning a gift-card id, and filling the card-link form with
 * a loyalty number. In both tests the camera is added and permission granted before the scanner
 * binds its camera.
 */
package com.elnobex.camerax

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import android.net.Uri
import com.elnobex.account.advantage_card.AddAdvantageCardActivity
import com.elnobex.camerax.ui.camerax.BarcodeScannerFragment
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.open
import com.elnobex.getgo.signIn
import com.elnobex.getgo.waitFor
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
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

    /** Stand-in for the device's back camera, as the camera service lists it. */
    private fun addBackCamera() {
        // The characteristics start empty, and the keys set below are what the camera service will
        // report.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            // the stream formats are the camera HAL's: implementation-defined (preview), YUV (analysis), BLOB (still)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .apply { listOf(0x22, 0x23, 0x21).forEach { addOutputSize(it, Size(320, 240)) } }
                .build())
        }
        // The camera service lists the camera under id "0".
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    /** The scanner's camera, once its preview and analysis are bound to the back camera, which starts opening. */
    private fun cameraOf(scanner: BarcodeCardScannerActivity): BarcodeScannerFragment {
        // The camera fragment is added asynchronously, so the test polls for it.
        waitFor { scanner.supportFragmentManager.findFragmentById(R.id.camera_view) != null }
        // getInstance returns a future, and get blocks until the provider is ready.
        val cameras = ProcessCameraProvider.getInstance(scanner).get()
        // single fails unless exactly one camera is listed, and a state other than CLOSED means
        // binding has reached the camera.
        waitFor { cameras.availableCameraInfos.single().cameraState.value?.type != CameraState.Type.CLOSED }
        return scanner.supportFragmentManager.findFragmentById(R.id.camera_view) as BarcodeScannerFragment
    }

    @Test
    fun aScannedGiftCardReturnsItsCardId() {
        addBackCamera()
        val activity = open<BarcodeCardScannerActivity>("barcode/giftcard")
        // the scanner asks for the camera, and the user allows it
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The grant is recorded on the application first, so a permission check made in the
        // callback sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The callback is called by hand with the same request code the system would pass back.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = cameraOf(activity)

        // a code of another length is not a gift card: scanning goes on
        camera.viewModel.onBarcodeDetected(scanned("12345"))
        // This 30-digit code is accepted, and the cardId in the result is its last 19 digits, from
        // the twelfth digit on.
        camera.viewModel.onBarcodeDetected(scanned("604000012345678901234567890123"))
        // After a valid code, the screen sets its result and finishes.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the gift-card screen reads the card number from the result's text
        val result = Uri.parse(shadowOf(activity).resultIntent.dataString)
        assertEquals("5678901234567890123", result.getQueryParameter("cardId"))
    }

    @Test
    fun aScannedLoyaltyCardFillsTheLinkForm() {
        // Started inside this test, since the class has no stubs of its own and only this test
        // uses the servers.
        val stubs = StubServers(cms = true, wallet = true)
        signIn("sam@example.com", "letmein-42")
        val form = open<AddAdvantageCardActivity>("account/card/add")
        // The scan button starts the scanner for a result; the test takes that intent to build the
        // scanner from it.
        form.binding.scanButton.performClick()
        val scan = shadowOf(form).nextStartedActivityForResult
        // The camera and permission are set up before the scanner is built, so its camera can bind
        // as it starts.
        addBackCamera()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Intent(scan.intent) copies the started intent, so the scanner gets the same data and
        // extras the form sent.
        val scanner = Robolectric.buildActivity(BarcodeCardScannerActivity::class.java, Intent(scan.intent)).setup().get()
        val camera = cameraOf(scanner)

        // a valid card (12 digits from a 4) is used at once
        camera.viewModel.onBarcodeDetected(scanned("419999000012"))
        waitFor { scanner.isFinishing }
        // Robolectric does not route a finished activity's result back, so the form is given the
        // scanner's result code and intent by hand.
        shadowOf(form).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("419999000012", form.binding.cardNumber.text.toString())
        // Stopped here, since no @After stops it.
        stubs.stop()
    }
}
