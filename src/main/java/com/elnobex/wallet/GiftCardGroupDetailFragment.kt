/*
 * Shows a group of gift cards as swipeable pages with tabs, driven by a view model. onCreateView
 * inflates the binding, pushes the GiftCardsGroup from the arguments into the view model's
 * cardsGroup, and wires up the header, pager and tabs. bindViewModel subscribes to the view
 * model's streams for spinner state, pages and header data, and to its events. Those events return
 * a result and finish the activity, show a snackbar, open a text screen, or open the barcode
 * screen. The loadingSpinner and pagerAdapter fields are created with the fragment and shared by
 * the setup code and the observers.
 */
package com.elnobex.wallet

import analytics.Analytics
import analytics.BalanceRefreshedEvent
import analytics.BarcodeViewedEvent
import analytics.GiftCardRedeemedEvent
import analytics.GiftCardViewEvent
import analytics.track
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import com.google.android.material.tabs.TabLayoutMediator
import com.google.zxing.BarcodeFormat
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.wallet.model.GiftCardsGroup
import ei.attachViewModel
import ei.getBooleanAttr
import ei.getColorAttr
import com.elnobex.commons.ui.observeFlowableWithLifecycle as observeState
import com.elnobex.commons.ui.observeObservableWithLifecycle as observeEvents
import navigation.DeepLinks
import androidx.transition.ChangeBounds
import feedback.SnackbarHelper
import qk.GiftCardGroupDetailBinding
import xi.ItemAdapter
import xi.SpinnerRequest
import cj.PrimaryHeaderData
import ok.SpinnerHelper

class GiftCardGroupDetailFragment
    : BaseFragment<GiftCardGroupDetailFragmentViewModel, GiftCardGroupDetailBinding>() {

    // Registers one observer per view-model stream. Spinner state and pages go through the
    // Flowable helper, and the group and one-off events go through the Observable helper.
    override fun bindViewModel(viewModel: GiftCardGroupDetailFragmentViewModel) {
        val vm = viewModel as GiftCardGroupDetailFragmentViewModel
        attachViewModel(vm)

        // The context is read once here and reused later inside the textEvents handler.
        val context = (binding as GiftCardGroupDetailBinding).root.context

        // Any visible request shows the blue_arrows animation, and any other request hides the
        // spinner.
        observeState(vm.spinnerRequests) { request ->
            if (request.visible) {
                loadingSpinner.showSpinner(requireActivity(), SpinnerRequest(visible = true, spinnerResource = R.raw.blue_arrows))
            } else {
                loadingSpinner.stopSpinner()
            }
        }
        observeState(vm.pagedItems) { pages ->
            (binding as GiftCardGroupDetailBinding).tabLayout.visibility =
                // Tabs are only needed when there is more than one page.
                if (pages.size <= 1) View.GONE else View.VISIBLE

            // Each emission replaces the whole page list in the adapter that onCreateView attached
            // to the pager.
            pagerAdapter.submitList(pages)
        }

        // Set the header text
        observeEvents(vm.cardsGroup) { group ->

            val settlement = group.listOfCards.first()

            // Match the header's lowercase styling when the theme asks for it.
            val headerText = group.label.let {
                val transform = (binding as GiftCardGroupDetailBinding).root.context
                    .getBooleanAttr(R.attr.screen_header_title_lowercase)
                if (transform) it.lowercase() else it
            }

            (binding as GiftCardGroupDetailBinding).header.updateData(PrimaryHeaderData(headerText))

            (binding as GiftCardGroupDetailBinding).termsCont.setOnClickListener {
                // The settlement is the first card of the group, so both terms and redeem act on
                // that card. first() throws if listOfCards is empty.
                onTermsClicked(group, vm, settlement)
            }
            (binding as GiftCardGroupDetailBinding).redeemCont.setOnClickListener {
                // The listeners are set again on every emission, so they always capture the latest
                // group.
                onRedeemClicked(group, vm, settlement)
            }
        }

        // setResult must come before finish for the caller to receive the settlement under
        // "payload" with RESULT_OK.
        observeEvents(vm.cardInfoClicks) { settlement ->
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("payload", settlement))
            Analytics.track(
                GiftCardRedeemedEvent(
                    settlement.cardProduct.id,
                    settlement.cardProduct.name,
                    settlement.cardSettlement.balance.toString()
                )
            )
            activity?.finish()
        }
        observeEvents(vm.balanceUpdates) { settlement ->
            Analytics.track(
                (BalanceRefreshedEvent(
                    settlement.cardProduct.id,
                    settlement.cardProduct.name,
                    settlement.cardSettlement.balance.toString()
                )
                        )
            )
            // The snackbar is anchored on the redeem container view.
            SnackbarHelper.showSnackBar(
                (binding as GiftCardGroupDetailBinding).redeemCont, "Balance Refreshed"
            )
        }
        // Each event is a pair destructured into a title and text, forwarded as the "title" and
        // "payload" extras of the giftcard/text deep link.
        observeEvents(vm.textEvents) { (title, text) ->
            // Theme values resolved for debugging only; the results are unused.
            "attr1 " + context.getColorAttr(R.attr.primary_color)
            "attr2 " + context.getBooleanAttr(R.attr.screen_header_title_lowercase)
            val intent = DeepLinks.intent("giftcard/text")
            intent.putExtra("title", title)
            intent.putExtra("payload", text)
            startActivity(intent)
        }
        observeEvents(vm.barcodeAnimations) {
            // run exposes the event's fields by name so they can be passed straight to
            // onBarcodeClicked.
            it.run { onBarcodeClicked(view, bitmap, barcodeFormat, barcode) }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initialize must run before any use of binding or viewModel below, because it creates
        // both from this inflate lambda.
        super.onCreateView(inflater, container, savedInstanceState)
        initialize(GiftCardGroupDetailFragmentViewModel::class.java) {
            GiftCardGroupDetailBinding.inflate(inflater)
        }

        // The safe cast yields null for a missing or differently typed argument. In that case no
        // group is pushed, no view event is tracked, and the header keeps its empty text.
        val giftCards = arguments?.getSerializable("GIFT_CARDS") as? GiftCardsGroup

        if (giftCards != null) {
            with(viewModel as GiftCardGroupDetailFragmentViewModel) {
                // Emitting here is what later fills the header text and the click listeners in
                // bindViewModel.
                cardsGroup.onNext(giftCards)
                Analytics.track(GiftCardViewEvent("Gift Card Group Viewed", giftCards.label))
            }
        }

        (binding as GiftCardGroupDetailBinding).header.bind(
            PrimaryHeaderItem(
                PrimaryHeaderData(""),
                { activity?.onBackPressed() }
            )
        )

        (binding as GiftCardGroupDetailBinding).viewPager.adapter = pagerAdapter

        (binding as GiftCardGroupDetailBinding).viewPager.offscreenPageLimit = 4

        // The empty configure lambda leaves every tab without text or an icon. The mediator is
        // attached after the pager has its adapter.
        TabLayoutMediator(
            (binding as GiftCardGroupDetailBinding).tabLayout,
            (binding as GiftCardGroupDetailBinding).viewPager,
            { _, _ -> }
        ).attach()

        return (binding as GiftCardGroupDetailBinding).root
    }

    private fun onRedeemClicked(
        group: GiftCardsGroup,
        viewModel: GiftCardGroupDetailFragmentViewModel,
        settlement: GiftCardSettlement
    ) {
        Analytics.track(
            GiftCardViewEvent("Gift Card Redeem Viewed", group.label)
        )

        // The redeem text comes back through whatever the view model emits next. This method only
        // records the view and requests it.
        viewModel.fetchRedeemText(settlement)
    }

    private fun onTermsClicked(
        group: GiftCardsGroup,
        viewModel: GiftCardGroupDetailFragmentViewModel,
        settlement: GiftCardSettlement
    ) {
        Analytics.track(
            GiftCardViewEvent("Gift Card Terms Viewed", group.label)
        )

        // This works like onRedeemClicked, but tracks the terms view and requests the terms text
        // instead.
        viewModel.fetchTermsAndConditionText(settlement)
    }

    // Opens the landscape barcode screen with a shared element transition from the tapped view.
    private fun onBarcodeClicked(
        view: View,
        bitmap: Bitmap?,
        barcodeFormat: BarcodeFormat?,
        barcode: String?
    ) {
        Analytics.track(BarcodeViewedEvent("Gift Card Barcode Viewed"))

        val transaction = parentFragmentManager.beginTransaction()
        // The shared element is named from a string resource, so the barcode screen's view needs
        // the same transition name for ChangeBounds to animate between them.
        transaction.addSharedElement(view, getString(R.string.barcode_landscape_transition_name))

        val barcodeFragment = BarcodeLandscapeFragment()
        barcodeFragment.arguments = Bundle().apply {
            putParcelable("bitmap", bitmap)
            putSerializable("barcode", barcode)
            putSerializable("barcode", barcodeFormat)
        }
        barcodeFragment.sharedElementEnterTransition = ChangeBounds()
        // The enter fade waits 200 ms and lasts 200 ms, while this fragment's own exit fade below
        // also lasts 200 ms.
        barcodeFragment.enterTransition = Fade().apply {
            setStartDelay(200)
            setDuration(200)
        }
        exitTransition = Fade().apply {
            setDuration(200)
        }
        barcodeFragment.sharedElementReturnTransition = ChangeBounds()

        // The barcode screen replaces the parent's container, and the back-stack entry lets back
        // return here with the shared element return transition.
        transaction.replace(R.id.container, barcodeFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // The spinner helper is created with the fragment and driven only by the spinnerRequests
    // observer.
    private val loadingSpinner = SpinnerHelper()

    // The adapter is created with the fragment, so it is ready before onCreateView attaches it to
    // the pager.
    private val pagerAdapter = ItemAdapter()

}
