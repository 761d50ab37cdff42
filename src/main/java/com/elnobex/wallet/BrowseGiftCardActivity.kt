/*
 * Lists gift card products the user can add, with search, and returns a result when one is added.
 * onCreate builds the binding first, because the list, header and search field all come from it.
 * It then runs an empty search so the list fills before anyone types. observeViewModel sends each
 * new list to the adapter. A product click opens the add screen through a deep link, and an OK
 * result from it closes this activity with OK as well.
 */
package com.elnobex.wallet

import analytics.Analytics
import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.wallet.databinding.BrowseAddableGiftCartActivityBinding
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.commons.ui.subscribeObservable as observeEvent
import ei.observe
import ei.onTextChanged
import extensions.getItemAdapter
import extensions.setupList
import cj.PrimaryHeaderData
import listeners.BackClickListener
import navigation.DeepLinks

class BrowseGiftCardActivity : BaseActivity<BrowseGiftCardViewModel, BrowseAddableGiftCartActivityBinding>() {

    override fun observeViewModel(viewModel: BrowseGiftCardViewModel) {
        super.observeViewModel(viewModel)
        // Each new list restarts the layout animation before the adapter compares the list and
        // shows it.
        observe(viewModel.giftCardsFlowable) {
            binding.list.scheduleLayoutAnimation()
            binding.list.getItemAdapter().submitList(it)
        }

        // The clicked product goes to the add screen as the "payload" extra. Request code 1041 is
        // what onActivityResult checks for.
        observeEvent(viewModel.giftCardClicks) { product: GiftCardProduct ->
            DeepLinks.intent("giftcard/add")
                .also { it.putExtra("payload", product) }
                .also { startActivityForResult(it, 1041) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from the add screen is passed on to the caller. A cancel leaves the user on
        // this list.
        if (requestCode == 1041 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(BrowseGiftCardViewModel::class.java) { inf ->
            BrowseAddableGiftCartActivityBinding.inflate(inf)
        }
        binding.list.setupList()

        binding.header.bind(
            PrimaryHeaderItem(
                PrimaryHeaderData(
                    title = "Add Gift Card"
                ),
                {
                    // Closes without calling setResult, so the caller gets the default cancelled
                    // result.
                    finish()
                }
            )
        )

        // Search follows the typed text with a minimum length of 3 passed to the helper.
        binding.searchOffers.onTextChanged(minLength = 3) {
            viewModel.searchCards(it)
        }

        binding.searchOffersLayout.setEndIconOnClickListener(BackClickListener(this))

        // An empty query fills the list before the user has entered any search text.
        viewModel.searchCards("")

        Analytics.track(AnalyticsEvent("Gift Card Add List Viewed"))
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
