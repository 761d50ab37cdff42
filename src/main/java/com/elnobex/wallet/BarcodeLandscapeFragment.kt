/*
 * Shows a barcode image, passed in as a fragment argument, enlarged on a landscape screen, and
 * turns screen brightness to full while the screen is visible. onCreateView builds the binding
 * through the base class, then sets the image's transition name and back button. It then loads the
 * bitmap from the "bitmap" argument and widens the image to the screen width when the "barcode"
 * argument is a QR code. onResume stores the window's current brightness and onPause writes that
 * stored value back.
 */
package com.elnobex.wallet

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import barcode.BarcodeLandscapeViewModel
import com.google.zxing.BarcodeFormat
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.wallet.databinding.BarcodeLandscapeFragmentBinding
import ei.getScreenSize as screenSize
import ei.setWidth
import listeners.BackClickListener
import viewmodel.BarcodeViewModel

class BarcodeLandscapeFragment : BaseFragment<BarcodeLandscapeViewModel, BarcodeLandscapeFragmentBinding>() {

    private val sharedViewModel by activityViewModels<BarcodeViewModel>()
    /**
     * Stays null until onResume reads the window attributes. If the activity or window is missing
     * at that point, onPause has nothing to restore.
     */
    private var savedBrightness: Float? = null

    override fun bindViewModel(viewModel: BarcodeLandscapeViewModel) {
        super.bindViewModel(viewModel)
        // Forces the activity-scoped view model to be created
        sharedViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initialize(BarcodeLandscapeViewModel::class.java) { infl ->
            BarcodeLandscapeFragmentBinding.inflate(infl)
        }

        // A shared-element transition pairs views by transition name, so this must equal the name
        // given to the source image.
        binding.barcodeImage.transitionName =
            getString(com.elnobex.commons.core.R.string.barcode_landscape_transition_name)

        binding.backButton.setOnClickListener(BackClickListener(this))

        arguments
            ?.let {
                it.getParcelable<Bitmap>("bitmap")
            }
            ?.also {
                binding.barcodeImage.setImageBitmap(it)
            }

        // The safe cast yields null for a missing argument or one of another type, so only a real
        // QR_CODE format takes the widening branch.
        val format = (arguments?.getSerializable("barcode") as? BarcodeFormat)
        if (format == BarcodeFormat.QR_CODE) {
            // Only QR codes are stretched to the full screen width. Every other format keeps the
            // width set in the layout.
            binding.barcodeImage.setWidth(binding.root.context.screenSize().x)
            binding.barcodeImage.updateLayoutParams<ViewGroup.LayoutParams> {
                width = binding.root.context.screenSize().x
            }
        }

        return binding.root
    }

    // Full brightness while the barcode is shown; the previous value is restored on pause
    override fun onResume() {
        super.onResume()
        // The attributes object is changed and then assigned back, because assigning
        // window.attributes is what applies the new brightness to the window.
        activity?.window?.attributes = activity
            ?.window
            ?.attributes
            ?.apply {
                savedBrightness = screenBrightness
                screenBrightness = 1f
            }
    }

    override fun onPause() {
        super.onPause()
        // The stored value is never cleared. Each onResume captures it again before forcing
        // brightness to 1.
        savedBrightness
            ?.also { brightness ->
                activity?.window?.attributes = activity
                    ?.window
                    ?.attributes
                    ?.apply { screenBrightness = brightness }
            }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
