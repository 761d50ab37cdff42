package com.elnobex.camerax.analyzer

import android.util.Size
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import uh.DetectionResult

/**
 * Reads the barcodes in each camera picture with ML Kit: [onSize] gets the upright picture's size,
 * [onResult] what was found (null when the reading failed).
 */
class BarcodeAnalyzer(private val onResult: (DetectionResult?) -> Unit, private val onSize: (Int, Int) -> Unit) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanning.getClient()

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        // With no media image there is nothing to read; the frame is closed at once, as CameraX
        // delivers no further frames until each one is closed.
        val picture = image.image ?: return image.close()
        val rotation = image.imageInfo.rotationDegrees
        // A 90° or 270° rotation swaps the sides, e.g. a 640x480 frame at 90° is 480x640 upright.
        val size = if (rotation % 180 == 0) Size(image.width, image.height) else Size(image.height, image.width)
        onSize(size.width, size.height)
        // The frame stays open while ML Kit reads it and is closed on success or failure alike.
        scanner.process(InputImage.fromMediaImage(picture, rotation))
            .addOnSuccessListener { onResult(DetectionResult(it, size)) }
            .addOnFailureListener { onResult(null) }
            .addOnCompleteListener { image.close() }
    }
}
