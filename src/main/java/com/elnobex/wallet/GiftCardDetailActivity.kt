/*
 * Hosts a gift card group detail screen: it sets up the view model and binding, then, on first
 * creation only, adds a detail fragment carrying the group from the launching intent.
 */
package com.elnobex.wallet

import android.os.Bundle
import android.widget.FrameLayout
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.wallet.model.GiftCardsGroup
import viewmodel.GiftCardDetailViewModel
import databinding.GiftCardDetailBinding

class GiftCardDetailActivity : BaseActivity<GiftCardDetailViewModel, GiftCardDetailBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(GiftCardDetailViewModel::class.java, { inflater ->
            val view:FrameLayout = inflater.inflate(R.layout.gift_card_detail_activity, null, false) as FrameLayout
            GiftCardDetailBinding(view, view)
        })

        // A missing payload, or one that is not a GiftCardsGroup, adds no fragment. On recreation
        // savedInstanceState is non-null, so takeIf drops the value and the restored fragment is
        // kept rather than duplicated.
        intent.getSerializableExtra("payload")
                ?.let { it as? GiftCardsGroup }
                .takeIf {
                    savedInstanceState == null
                }?.let { giftCards ->
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.container, GiftCardGroupDetailFragment().apply {
                            arguments = Bundle().apply {
                                putSerializable("GIFT_CARDS", giftCards)
                            }
                        }, null)
                        commit()
                    }
                }
    }
}
