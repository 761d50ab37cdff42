/*
 * Shows the help menu: onCreate inflates the binding and prepares the helpItems list, and
 * observeViewModel passes each list emitted by HelpViewModel.items to that list's adapter.
 */
package com.elnobex.account

import android.os.Bundle
import extensions.getItemAdapter
import extensions.setupList
import ei.observe
import qh.ActivityHelpBinding
import com.elnobex.commons.ui.BaseActivity

class HelpActivity : BaseActivity<HelpViewModel, ActivityHelpBinding>() {

    override fun observeViewModel(viewModel: HelpViewModel) {
        super.observeViewModel(viewModel)
        observe(viewModel.items) {
            binding.helpItems.getItemAdapter().submitList(it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(HelpViewModel::class.java) { inflater ->
            ActivityHelpBinding.inflate(inflater)
        }
        // Prepares the helpItems list; the following trackUserView call then runs on every
        // onCreate, so a recreated activity reports the screen again.
        binding.helpItems.setupList()

        "Help Viewed".trackUserView()
    }
}
