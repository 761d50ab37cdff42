/*
 * Screen for adding an existing gift card to the wallet. It takes the GiftCardProduct from the
 * "payload" intent extra and pushes it into the view model. Each emitted product rebinds the
 * image, the header, the optional barcode-scan icon and the add button. Pressing the button calls
 * GiftCardsModule.model.addCard, and a successful settlement goes through viewModel.settlements,
 * whose observer tracks it, returns RESULT_OK and finishes the activity. A scan result fills the
 * card number field and reopens the keyboard.
 */
package com.elnobex.wallet

import analytics.Analytics
import analytics.CardEntryEvent
import analytics.ProductViewedEvent
import analytics.ScanViewedEvent
import analytics.SettlementEvent
import analytics.track
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import auth.AccessToken
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.subscribeObservable as observe
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.model.GiftCardSettlement
import com.jakewharton.rxbinding2.widget.RxTextView
import databinding.AddExistingGiftCardBinding
import ei.observe
import giftcards.GiftCardsModule
import cj.PrimaryHeaderData
import io.reactivex.BackpressureStrategy
import navigation.DeepLinks
import ui.AppSchedulers
import xi.SpinnerRequest

class AddExistingGiftCardActivity :
    BaseActivity<AddExistingGiftCardViewModel, AddExistingGiftCardBinding>()  {
    override fun observeViewModel(viewModel: AddExistingGiftCardViewModel) {
        super.observeViewModel(viewModel)

        // This block runs again on every product emission, so the click listeners below are
        // replaced each time rather than added.
        observe(viewModel.selectedProduct) {
            Glide.with(binding.imageView)
                .load(it.imageURL)
                .transform(RoundedCorners(16))
                .error(R.drawable.ic_gift_card_blue_icon)
                .placeholder(R.drawable.ic_gift_card_blue_icon)
                .into(binding.imageView)

            binding.header.updateData(PrimaryHeaderData(it.name))

            // Only the "GE" brand code gets the barcode scanner icon; any other product gets no
            // end icon.
            if (it.brandCode == "GE") {
                val endIconDrawable = R.drawable.ic_barcodescanner
                binding.cardNumberLayout.setEndIconDrawable(endIconDrawable)
                binding.cardNumberLayout.setEndIconOnClickListener {
                    Analytics.track(ScanViewedEvent("Scan Gift Card Viewed"))
                    startActivityForResult(DeepLinks.intent("barcode/giftcard"), 1043)
                }
                binding.cardNumberLayout.setEndIconActivated(true)
            } else {
                // These resets matter because an earlier emission may have enabled the scanner
                // icon.
                binding.cardNumberLayout.setEndIconDrawable(0)
                binding.cardNumberLayout.setEndIconOnClickListener { }
                binding.cardNumberLayout.setEndIconActivated(false)
            }

            binding.addToWalletButton.setOnClickListener {
                val cardNumber = binding.cardNumber.text.toString()

                // A blank number sets an inline error and stops here. The text-change subscription
                // in onCreate clears that error on the next edit.
                if (cardNumber.isBlank()) {
                    binding.cardNumberLayout.error = "Card number can't be blank"
                    return@setOnClickListener
                }

                val cardPin = binding.pinNumber.text.toString()
                // Reads the processor's current value, not the captured product, and does nothing
                // if there is none. The token falls back to AccessToken.DEFAULT when the fetch
                // failed or has not finished yet.
                viewModel.selectedProduct.value?.let { product ->
                    val settlementSingle = GiftCardsModule.model.addCard(
                        viewModel.accessTokenResult.value?.getOrNull() ?: AccessToken.DEFAULT,
                        product.id, product.brandCode, cardNumber, cardPin
                    )
                        .subscribeOn(AppSchedulers.io)
                        .observeOn(AppSchedulers.main())
                    // On success the settlement is pushed into viewModel.settlements, which drives
                    // the observer below. On failure the error's localized message is shown as an
                    // info message.
                    val subscriber = SingleCoreApiSubscriber<GiftCardSettlement>(
                        viewModel,
                        onSuccess = {
                            viewModel.settlements.onNext(it)
                        },
                        onFailure = {
                            viewModel.showMessage(
                                Message.info(
                                    message = it.localizedMessage
                                )
                            )
                        },
                        SpinnerRequest(true)
                    )
                    settlementSingle.subscribe(subscriber)
                    // The subscriber is registered with the view model so it is disposed together
                    // with the view model's other subscriptions.
                    viewModel.addDisposable(subscriber)
                }
            }
        }

        // settlements is a PublishSubject, so only settlements emitted after this subscription are
        // delivered here.
        observe(viewModel.settlements) {
            Analytics.track(
                SettlementEvent(
                    it.cardProduct.id,
                    it.cardProduct.name,
                    it.cardSettlement.balance.toString()
                )
            )

            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Both branches move focus back to the card number field and track a CardEntryEvent; the flag
     * is true after a successful scan and false for a cancelled 1029 result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1043 is the request code of the barcode scan started from the card number field
        if (requestCode == 1043 && resultCode == Activity.RESULT_OK) {
            val uri = Uri.parse(data?.dataString.orEmpty())
            // A missing cardId parameter leaves the field empty. The analytics name then falls
            // back to this id only when no product has been selected.
            val cardId: String = uri.getQueryParameter("cardId") ?: ""
            val name = viewModel.selectedProduct.value?.name ?: cardId
            Analytics.track(CardEntryEvent(name, true))
            binding.cardNumber.setText(cardId)
            // The cursor is moved to the end only for ids longer than one character. For example,
            // a 16-digit id puts the cursor at index 16.
            if (cardId.length > 1) binding.cardNumber.setSelection(binding.cardNumber.text.toString().length)
            binding.cardNumber.requestFocus()
            // The keyboard is posted with a 200 ms delay on the field's queue instead of being
            // shown at once.
            binding.cardNumber.postDelayed({
                showKeyboard()
            }, 200)
        }

        if (requestCode == 1029 && resultCode == Activity.RESULT_CANCELED) {
            binding.cardNumber.setSelection(binding.cardNumber.text.toString().length)
            val name = viewModel.selectedProduct.value?.name ?: ""
            Analytics.track(CardEntryEvent(name, false))
            binding.cardNumber.requestFocus()
            binding.cardNumber.postDelayed({
                showKeyboard()
            }, 200)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the steps below, which all use viewModel or binding.
        setupBinding(AddExistingGiftCardViewModel::class.java) { inflater ->
            AddExistingGiftCardBinding.inflate(inflater)
        }

        // Only a GiftCardProduct payload is used. Without one, selectedProduct never emits, so the
        // add button never gets a click listener.
        intent.getSerializableExtra("payload")?.let {
            if (it is GiftCardProduct) {
                viewModel.selectedProduct.onNext(it)
                Analytics.track(ProductViewedEvent("Gift Card Add Details Viewed", it.name))
            }
        }

        // The empty title is replaced by the product name through updateData once a product
        // arrives. The header's action closes the screen.
        binding.header.bind(PrimaryHeaderItem(PrimaryHeaderData(
            title = ""
        ), {
            finish()
        }))
        // RxBinding's textChanges also emits the current text on subscribe; keeping only the
        // LATEST value is enough, since each event just clears the error.
        addDisposable(
            RxTextView.textChanges(binding.cardNumber).toFlowable(BackpressureStrategy.LATEST)
                .subscribe { binding.cardNumberLayout.error = null }
        )
    }

    /**
     * SHOW_IMPLICIT requests the soft keyboard without forcing it, for the card number field.
     */
    private fun showKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.cardNumber, InputMethodManager.SHOW_IMPLICIT)
    }
}
