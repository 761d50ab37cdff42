package uh

import android.util.Size
import com.google.mlkit.vision.barcode.common.Barcode

/** The barcodes found in one camera picture of [imageSize] (upright). */
class DetectionResult(val barcodes: List<Barcode>, val imageSize: Size)
