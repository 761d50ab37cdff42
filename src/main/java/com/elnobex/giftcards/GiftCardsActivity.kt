/*
 * Hosts the gift cards screen. It inflates the layout, binds a header whose action closes the
 * activity, and places GiftCardsFragment into the container.
 */
package com.elnobex.giftcards

import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import databinding.GiftCardsActivityBinding
import cj.PrimaryHeaderData
import viewmodel.GiftCardsActivityViewModel

class GiftCardsActivity : BaseActivity<GiftCardsActivityViewModel, GiftCardsActivityBinding>()  {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Builds the binding by hand. id always holds the view being looked up, so the exception names
    // the one that was not found.
    setupBinding(GiftCardsActivityViewModel::class.java) { layoutInflater ->
      val rootView = layoutInflater.inflate(R.layout.gift_cards_activity, null, false)
      var id = R.id.container
      val container = ViewBindings.findChildViewById<FrameLayout>(rootView, id)
      if (container != null) {
        id = R.id.header
        val header = ViewBindings.findChildViewById<PrimaryHeaderItemView>(rootView, id)
        if (header != null) {
          return@setupBinding GiftCardsActivityBinding(rootView as ConstraintLayout, container, header)
        }
      }
      // This is reached only when the container or the header is missing from the inflated layout.
      throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    binding.header.bind(
      PrimaryHeaderItem(
        PrimaryHeaderData(getString(R.string.gift_cards)),
        { finish() }
      )
    )

    // The fragment is added only on first creation. After recreation, the fragment manager
    // restores the fragment it already holds, so replacing it again would create a second
    // instance.
    if (savedInstanceState == null) {
      supportFragmentManager.commit {
        replace(R.id.container, GiftCardsFragment())
      }
    }
  }
}
