/*
 * Shows the perks card's barcode in landscape. onCreateView inflates the layout, gives the barcode
 * image its transition name, draws the bitmap held by the activity-scoped view model, and sets the
 * back button to go back.
 */
package com.elnobex.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.elnobex.wallet.databinding.BarcodeLandscapeFragmentBinding
import listeners.BackClickListener

/** The perks card's barcode across the screen, drawn by the wallet's view model when the card was tapped. */
class PerksBarCodeLandscapeFragment : Fragment() {
    /**
     * Scoped to the activity, so this fragment reads the same instance, and therefore the same
     * barcodeBitmap, as the rest of its host activity.
     */
    private val viewModel by activityViewModels<PerksBarCodeActivityScopedViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BarcodeLandscapeFragmentBinding.inflate(inflater, container, false)
        binding.barcodeImage.transitionName = getString(R.string.barcode_landscape_transition_name)
        binding.barcodeImage.setImageBitmap(viewModel.barcodeBitmap)
        binding.backButton.setOnClickListener(BackClickListener(this))
        return binding.root
    }
}
