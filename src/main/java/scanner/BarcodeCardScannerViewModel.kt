package scanner

import android.app.Application
import android.net.Uri
import arrow.core.Option
import com.elnobex.commons.ui.GetGoBaseViewModel
import io.reactivex.processors.PublishProcessor
import model.Barcode

/** The scanner screen: what its camera fragment read, or None when it lost the barcode. */
class BarcodeCardScannerViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * A PublishProcessor keeps no value, so a subscriber gets only the results emitted after it
     * subscribes.
     */
    val results: PublishProcessor<Option<Barcode>> = PublishProcessor.create()
}

/** Whether the path segment at [index] of [uri] is [segment]. */
fun hasPathSegment(uri: Uri, index: Int, segment: String) = uri.pathSegments.getOrNull(index) == segment
