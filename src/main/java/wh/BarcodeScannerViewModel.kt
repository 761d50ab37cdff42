/*
 * Maps each ML Kit detection to the app's Barcode and publishes it, and keeps the torch state as a
 * boolean that starts off.
 */
package wh

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.google.mlkit.vision.barcode.common.Barcode
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import model.Barcode as ScannedBarcode

/** The camera fragment: the barcodes it detected, and whether the torch is on. */
class BarcodeScannerViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Nothing is replayed: only subscribers present at the time of detection get the barcode.
     */
    val results: PublishProcessor<ScannedBarcode> = PublishProcessor.create()
    val torchEnabled: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    fun onBarcodeDetected(barcode: Barcode) = results.onNext(ScannedBarcode(barcode.rawValue))

    /**
     * The value is never null, since the processor starts with false. Each call flips it.
     */
    fun toggleTorch() = torchEnabled.onNext(!torchEnabled.value!!)
}
