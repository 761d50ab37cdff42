/*
 * Wraps an inflated barcode_landscape_fragment layout whose root must be a FrameLayout. The
 * barcode image and back button are looked up once, at construction, through requireChild. Every
 * inflate overload ends in bind, which casts the view.
 */
package com.elnobex.wallet.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.elnobex.wallet.R
import ei.requireChild

/** View binding of res/layout/barcode_landscape_fragment.xml: a barcode across the screen with a back button. */
class BarcodeLandscapeFragmentBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    @JvmField val barcodeImage: ImageView = rootView.requireChild(R.id.barcode_image)
    @JvmField val backButton: ImageView = rootView.requireChild(R.id.back_button)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.barcode_landscape_fragment, parent, attachToParent))

        /**
         * A view that is not a FrameLayout fails here with a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = BarcodeLandscapeFragmentBinding(view as FrameLayout)
    }
}
