/*
 * Shows an inbox screen of content cards with a primary header. A content cards fragment with a
 * custom binding handler is placed in the container on the first create. Both the header's close
 * action and back press end the activity.
 */
package com.elnobex.account

import android.os.Bundle
import cj.PrimaryHeaderData
import com.appboy.ui.AppboyContentCardsFragment
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import oh.ContentCardsBindingHandler
import com.elnobex.commons.ui.GetGoBaseViewModel
import qh.ActivityContentCardsBinding
import com.elnobex.commons.ui.BaseActivity

class ContentCardsActivity : BaseActivity<GetGoBaseViewModel, ActivityContentCardsBinding>() {

    /**
     * Default back handling runs first, then finish ends the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(GetGoBaseViewModel::class.java, ContentCardsBindingInflater)

        // A fragment with its binding handler is built on every create, but it is only added in
        // the block below.
        val contentCardsFragment = AppboyContentCardsFragment().also {
            it.setContentCardsViewBindingHandler(ContentCardsBindingHandler())
        }

        // The fragment is added on the first create only; a recreated activity gets it back from
        // saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.content_cards_container, contentCardsFragment)
                    .commit()
        }

        // The header's action closes the screen directly, without running onBackPressed.
        binding.header.bind(PrimaryHeaderItem(PrimaryHeaderData(title = "Inbox"), ::finish))
    }
}
