/*
 * Hosts the perks barcode screen. onCreate sets up the binding, adds PerksBarCodeFragment to the
 * container on the first create, and adjusts the top background image. observeViewModel only wires
 * back navigation.
 */
package com.elnobex.account

import android.os.Bundle
import androidx.fragment.app.commit
import ei.bindGoBack
import ei.trimTopImage
import qh.PerksBarCodeActivityBinding
import com.elnobex.commons.ui.BaseActivity

class PerksBarCodeActivity : BaseActivity<PerksBarCodeActivityScopedViewModel, PerksBarCodeActivityBinding>() {

    override fun observeViewModel(viewModel: PerksBarCodeActivityScopedViewModel) {
        // Unlike the help and legal screens, this does not call super.observeViewModel, so
        // bindGoBack is the only observation set up here.
        bindGoBack(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(PerksBarCodeActivityScopedViewModel::class.java) { inflater ->
            PerksBarCodeActivityBinding.inflate(inflater)
        }

        // Adds the fragment on the first create only; a recreated activity gets it back from saved
        // state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, PerksBarCodeFragment(), "PerksBarCodeFragment")
            }
        }

        // Runs on every create, including recreation, because the image view belongs to the newly
        // inflated binding.
        binding.perksBarCodeFragmentTopBackgroundImage.trimTopImage()
    }
}
