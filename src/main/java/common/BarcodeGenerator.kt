package common

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/** Draws barcodes (ZXing). */
object BarcodeGenerator {
    /**
     * [value] as a [format] barcode of at least [width] x [height] pixels (ZXing widens a size too
     * small for the code); a value the format can't hold gives a blank white picture.
     */
    fun generate(value: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        val matrix = try {
            MultiFormatWriter().encode(value, format, width, height)
        } catch (e: Exception) {
            // Every bit is false, so every pixel comes out white.
            BitMatrix(width, height)
        }
        // Pixels are row-major: index i is x = i % width, y = i / width. With width 300, index 601
        // is (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
