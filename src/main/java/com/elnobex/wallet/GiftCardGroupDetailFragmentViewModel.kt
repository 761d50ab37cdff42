/*
 * Drives a gift-card group detail screen through Rx subjects that the view subscribes to. The
 * current group and a barcode-visibility flag are combined into a sorted list of paged items, and
 * each item's callbacks feed clicks, balance results and barcode renders back into subjects here.
 * A balance action fetches that card's balance with the latest access token, merges the result
 * into a copy of the group and pushes it back into cardsGroup, which rebuilds the list. The token
 * is requested once at construction; terms and redeem texts are fetched on demand and emitted as
 * title/text pairs. Each subscription made here is handed to addDisposable.
 */
package com.elnobex.wallet

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import com.google.zxing.BarcodeFormat
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.Message
import com.elnobex.offers.ui.items.GiftCardPagedItem
import com.elnobex.wallet.model.CardSettlement
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.wallet.model.GiftCardsGroup
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import kotlin.Comparator
import com.elnobex.commons.ui.GetGoBaseViewModel
import xi.SpinnerRequest
import auth.AccessToken
import auth.AccessTokenModelHolder
import giftcards.GiftCardsModule
import analytics.Analytics
import analytics.AnalyticsEvent
import logging.ErrorLogger
import ui.AppSchedulers

/**
 * BehaviorSubjects here replay their latest value to new subscribers; PublishSubjects only forward
 * events to those already subscribed.
 */
class GiftCardGroupDetailFragmentViewModel(application: Application) : GetGoBaseViewModel(application) {

    /**
     * A BehaviorSubject keeps the latest token, so the balance click can read it through .value.
     * If no token has arrived yet, or its fetch failed, the click falls back to AccessToken.EMPTY.
     */
    val tokenResults: BehaviorSubject<Result<AccessToken>> = BehaviorSubject.create()

    /**
     * Has no initial value, so pagedItems emits nothing until a group is pushed in; a successful
     * balance fetch replaces it with an updated copy.
     */
    val cardsGroup = BehaviorSubject.create<GiftCardsGroup>()

    /**
     * Starts as false, so combineLatest only has to wait for cardsGroup before the first emission.
     */
    val barcodeVisible = BehaviorSubject.createDefault<Boolean>(false)

    /**
     * Carries (title, text) pairs, e.g. ("Redeem", text) after a redeem fetch succeeds.
     */
    val textEvents = PublishSubject.create<Pair<String, String>>()

    /**
     * Emits the card copy that received the new balance; nothing is emitted when no card matched
     * the response.
     */
    val balanceUpdates = PublishSubject.create<GiftCardSettlement>()

    /**
     * Forwards the settlement whose details were tapped; nothing in this class acts on it.
     */
    val cardInfoClicks = PublishSubject.create<GiftCardSettlement>()

    val barcodeAnimations = PublishSubject.create<BarcodeAnimData>()

    /**
     * Rebuilt whenever either source emits; LATEST backpressure means a slow consumer only sees
     * the newest group and flag.
     */
    internal val pagedItems: Flowable<List<GiftCardPagedItem>>

    /**
     * Narrows the base class status stream to spinner requests.
     */
    val spinnerRequests: Flowable<SpinnerRequest> = statuses.ofType(SpinnerRequest::class.java)

    init {
        // sortedWith is stable, so the second sort decides the order and the first only breaks
        // ties. Cards end up by barcode value descending, with null barcodes last, and by balance
        // ascending within equal barcodes. For example, cards (A, 5), (A, 2) and (null, 1) become
        // (A, 2), (A, 5), (null, 1), numbered 1 to 3, and each has allCardsSize 3.
        pagedItems = Flowable.combineLatest(
            cardsGroup.toFlowable(BackpressureStrategy.LATEST),
            barcodeVisible.toFlowable(BackpressureStrategy.LATEST),
            { cg, visible ->
                cg.listOfCards
                    .sortedWith(BalanceComparator())
                    .sortedWith(BarcodeComparator())
                    .mapIndexed { index, gcg ->
                        GiftCardPagedItem(
                            cardInfo = gcg,
                            cardOrderNb = index + 1,
                            allCardsSize = cg.listOfCards.size,
                            moreInfo = visible,
                            onDetailsClicked = {
                                cardInfoClicks.onNext(it)
                            },
                            onActionClicked = {
                                val api = GiftCardsModule.model
                                val at = tokenResults.value?.getOrNull() ?: AccessToken.EMPTY
                                val subscriber = SingleCoreApiSubscriber<CardSettlement>(
                                    subscription = this,
                                    onSuccess = {
                                        val cardsGroup = cardsGroup.value ?: return@SingleCoreApiSubscriber
                                        var updatedSettlement: GiftCardSettlement? = null
                                        val cards = cardsGroup.listOfCards.mapIndexed { _, gcs ->
                                            if (gcs.cardSettlement.cardNumber == it.cardNumber &&
                                                gcs.cardSettlement.cardPin == it.cardPin
                                            ) {
                                                // If cardsGroup has no value, the response is
                                                // dropped. A card matches only when both number and
                                                // PIN equal the response's. Only status, activation
                                                // and balance fields are replaced. If several cards
                                                // match, updatedSettlement keeps the last one.
                                                gcs.copy(
                                                    cardSettlement = gcs.cardSettlement.copy(
                                                        cardStatus = it.cardStatus,
                                                        activationAmount = it.activationAmount,
                                                        activatedOn = it.activatedOn,
                                                        balance = it.balance,
                                                        balanceLastCheck = it.balanceLastCheck
                                                    )
                                                ).also { u ->
                                                    updatedSettlement = u
                                                }
                                            } else {
                                                // Unmatched cards pass through unchanged, so the new
                                                // group keeps the same size as before.
                                                gcs
                                            }
                                        }
                                        val group = cardsGroup.copy(listOfCards = cards)
                                        this.cardsGroup.onNext(group)
                                        if (updatedSettlement != null) {
                                            // Emitted after cardsGroup was updated, so
                                            // balanceUpdates subscribers already find the merged
                                            // card in cardsGroup.value.
                                            balanceUpdates.onNext(updatedSettlement!!)
                                        }
                                    },
                                    onFailure = {
                                        showMessage(
                                            Message.info(
                                                message = it.localizedMessage
                                            )
                                        )
                                    },
                                    showSpinner = SpinnerRequest(true, WeakReference<() -> Unit>({}))
                                )
                                api
                                    .fetchCardBalance(
                                        at,
                                        it.cardSettlement.cardNumber,
                                        it.cardProduct.id
                                    )
                                    .subscribeOn(AppSchedulers.io)
                                    .observeOn(AppSchedulers.main())
                                    .subscribe(subscriber)
                                addDisposable(subscriber)
                            },
                            barcodeRenderer = { v, bm, bf, b ->
                                barcodeAnimations.onNext(BarcodeAnimData(v, bm, bf, b))
                            },
                            onRefresh = {
                                barcodeVisible.value?.also {
                                    // The value is never null because the subject starts as false.
                                    // Flipping it re-emits every item with moreInfo toggled.
                                    barcodeVisible.onNext(!it)
                                }
                            }
                        )
                    }
            }
        )

        // Errors are wrapped as Result.failure rather than ending the stream, so tokenResults gets
        // a value whether or not the fetch succeeds. Results arrive on the main thread.
        addDisposable(
            AccessTokenModelHolder.model
                .fetchAccessToken()
                .observeOn(AppSchedulers.main())
                .subscribeBy(onError = {
                    tokenResults.onNext(Result.failure(it))
                }) {
                    // Only the success flag is logged, not the token itself.
                    ErrorLogger.log("fetchAccessToken GCWF: " + it.isSuccess)
                    tokenResults.onNext(it)
                }
        )
    }

    /**
     * Returns whatever addDisposable returns. The card product id selects the text. Success and
     * failure are routed to the callback classes below.
     */
    fun fetchTermsAndConditionText(settlement: GiftCardSettlement) = addDisposable(
        GiftCardsModule.model.fetchTermsAndConditionText(settlement.cardProduct.id)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, TermsTextSuccess(this), TermsTextError(this), SpinnerRequest(true)))
    )

    /**
     * Same flow as the terms fetch, but the success callback labels the text "Redeem".
     */
    fun fetchRedeemText(settlement: GiftCardSettlement) = addDisposable(
        GiftCardsModule.model.fetchRedeemText(settlement.cardProduct.id)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, RedeemTextSuccess(this), RedeemTextError(this), SpinnerRequest(true)))
    )

    /**
     * Generic, but each argument is cast to GiftCardSettlement, so it only works on lists of
     * those. It orders by ascending balance, and compareValues puts null first.
     */
    class BalanceComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (a as GiftCardSettlement).cardSettlement.balance,
            (b as GiftCardSettlement).cardSettlement.balance
        )
    }

    /**
     * The arguments are swapped relative to BalanceComparator, giving descending barcode order
     * with null barcodes last.
     */
    class BarcodeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (b as GiftCardSettlement).cardSettlement.barcodeValue,
            (a as GiftCardSettlement).cardSettlement.barcodeValue
        )
    }

    /**
     * Packs barcodeRenderer's four arguments, in order, for whatever consumes barcodeAnimations.
     */
    data class BarcodeAnimData(
        val view: View,
        val bitmap: Bitmap,
        val barcodeFormat: BarcodeFormat?,
        val barcode: String?
    )

    // Callbacks for the terms and redeem text requests
    class TermsTextSuccess(
        val model: GiftCardGroupDetailFragmentViewModel
    ) : (String) -> Unit {
        override fun invoke(text: String) {
            // Tracked before the text is emitted, so the event is logged even if no one is
            // subscribed to textEvents.
            Analytics.track(AnalyticsEvent("Gift Card Terms Viewed"))
            model.textEvents.onNext("Terms & Conditions" to text)
        }
    }

    class TermsTextError(
        val model: GiftCardGroupDetailFragmentViewModel
    ) : (GenericException) -> Unit {
        /**
         * Failures show an info message with the exception's localized text; nothing is emitted on
         * textEvents.
         */
        override fun invoke(error: GenericException) {
            model.showMessage(Message.info(message = error.localizedMessage))
        }
    }

    class RedeemTextSuccess(
        val model: GiftCardGroupDetailFragmentViewModel
    ) : (String) -> Unit {
        override fun invoke(text: String) {
            // Tracked before the text is emitted, mirroring TermsTextSuccess.
            Analytics.track(AnalyticsEvent("Gift Card Redeem Viewed"))
            model.textEvents.onNext("Redeem" to text)
        }
    }

    class RedeemTextError(
        val model: GiftCardGroupDetailFragmentViewModel
    ) : (GenericException) -> Unit {
        /**
         * Same handling as TermsTextError: an info message and no textEvents emission.
         */
        override fun invoke(error: GenericException) {
            model.showMessage(Message.info(message = error.localizedMessage))
        }
    }

}
