/*
 * Shows the legal and privacy menu: onCreate inflates the binding and prepares the legalItems
 * list, and observeViewModel passes each list from LegalViewModel.items to that list's adapter.
 */
package com.elnobex.account

import android.os.Bundle
import extensions.getItemAdapter
import extensions.setupList
import ei.observe
import qh.ActivityLegalBinding
import com.elnobex.commons.ui.BaseActivity

class LegalActivity : BaseActivity<LegalViewModel, ActivityLegalBinding>() {

    override fun observeViewModel(viewModel: LegalViewModel) {
        super.observeViewModel(viewModel)
        observe(viewModel.items) {
            binding.legalItems.getItemAdapter().submitList(it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(LegalViewModel::class.java) { inflater ->
            ActivityLegalBinding.inflate(inflater)
        }

        // Unlike the help screen, this screen reports no view itself; each menu entry reports its
        // own view when clicked.
        binding.legalItems.setupList()
    }
}
