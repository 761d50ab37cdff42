/*
 * Drives a gift card browse screen by merging search results and recently used cards into one list
 * of display items. On creation it fetches an access token and, if the token is valid, loads the
 * recent cards into recentCards. searchCards records the query and then pushes results into
 * searchResults. giftCardsFlowable rebuilds the whole list on each emission and uses the last
 * query to order the sections.
 */
package com.elnobex.wallet

import android.app.Application
import analytics.Analytics
import analytics.AnalyticsEvent
import logging.ErrorLogger
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.recycler.item.FirstEmptyItem
import com.elnobex.commons.ui.recycler.item.ListTextItem
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.ui.items.GiftCartImageTextItem
import arrow.core.None
import arrow.core.Option
import giftcards.GiftCardsModule
import ui.AppSchedulers
import auth.AccessTokenModelHolder
import com.elnobex.commons.ui.GetGoBaseViewModel
import xi.ListItem
import xi.SpinnerRequest as RequestOptions

class BrowseGiftCardViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Each tapped row, recent or suggested, emits its product here; as a PublishSubject it
     * delivers only taps made after subscribing.
     */
    val giftCardClicks: PublishSubject<GiftCardProduct> = PublishSubject.create()

    /**
     * None means no search has finished yet and hides the suggested section; Some of an empty list
     * shows the no-cards message instead.
     */
    private val searchResults = BehaviorProcessor.createDefault<Option<List<GiftCardProduct>>>(None)
    /**
     * Read by value inside the combiner rather than combined, so a change here alone never
     * rebuilds the list.
     */
    private val lastSearchQuery = BehaviorProcessor.createDefault<String>("")
    private val recentCards = BehaviorProcessor.createDefault(emptyList<GiftCardProduct>())

    /**
     * All processors start with defaults, so this emits at once with just the leading empty item.
     * Example: blank query, recents r1 r2, results s1 s2 gives empty item, Recent header, r1, r2,
     * Suggested header, s1, s2; with a query the Recent block moves to the end.
     */
    val giftCardsFlowable: Flowable<List<ListItem>> = Flowable.combineLatest(
            searchResults,
            recentCards,
            BiFunction<Option<List<GiftCardProduct>>, List<GiftCardProduct>, List<ListItem>> { t1, t2 ->
                val suggestedItems = mutableListOf<ListItem>()
                suggestedItems.add(FirstEmptyItem())

                // Without a search query the recent cards come before the suggestions, otherwise after them
                if (lastSearchQuery.value.isNullOrBlank() && t2.isNotEmpty()) {
                    addRecentCards(suggestedItems, t2)
                }

                // getOrNull turns None into null, so the suggested header is skipped too.
                t1.getOrNull()?.map {
                    GiftCartImageTextItem(it, true, { giftCard ->
                        giftCardClicks.onNext(giftCard)
                    })
                }?.let { giftCardItems ->
                    suggestedItems.add(ListTextItem(
                            text = "Suggested Gift Cards",
                            startPadding = 24,
                            topPadding = 16,
                            bottomPadding = 0,
                            textSizeSp = 16,
                            textBold = true
                    ))
                    if (giftCardItems.isEmpty()) {
                        suggestedItems.add(ListTextItem(
                                text = "No cards found. Please enter a brand to search.",
                                startPadding = 24,
                                topPadding = 24,
                                bottomPadding = 16,
                                center = true,
                                textSizeSp = 14,
                                textBold = false
                        ))
                    }
                    else {
                        suggestedItems.addAll(giftCardItems)
                    }
                }

                // The negated check keeps recent cards to exactly one position.
                if (!lastSearchQuery.value.isNullOrBlank() && t2.isNotEmpty()) {
                    addRecentCards(suggestedItems, t2)
                }
                suggestedItems
            }
    )

    init {
        addDisposable(AccessTokenModelHolder.model.fetchAccessToken()
                .subscribeOn(AppSchedulers.main())
                .subscribeBy(onSuccess = { accessToken ->
                    accessToken.onSuccess { token ->
                        if (token.isValid) {
                            // Recent cards arrive on the main scheduler and feed the combiner; a
                            // failure shows its localized message instead.
                            addDisposable(GiftCardsModule.model.getRecentGiftCards(token)
                                    .subscribeOn(AppSchedulers.io)
                                    .observeOn(AppSchedulers.main())
                                    .subscribeWith(SingleCoreApiSubscriber(this,
                                            onSuccess = { cards ->
                                                recentCards.onNext(cards)
                                            },
                                            onFailure = {
                                                showMessage(Message.info(message = it.localizedMessage))
                                            },
                                            RequestOptions(true))
                                    ))
                        } else {
                            // An invalid token only logs, so recentCards keeps its empty default
                            // and no Recent section appears.
                            ErrorLogger.error(IllegalStateException("Failed to fetch token browse gift"))
                        }
                    }

                    accessToken.onFailure {
                        ErrorLogger.error(it, "Failed to fetch token browse gift card")
                    }
                }))
    }

    /**
     * Callers check that t2 is non-empty first, so this header never appears without rows under
     * it.
     */
    private fun addRecentCards(
        suggestedItems: MutableList<ListItem>,
        t2: List<GiftCardProduct>
    ) {
        suggestedItems.add(ListTextItem(
                text = "Recent Gift Cards",
                startPadding = 24,
                topPadding = 16,
                bottomPadding = 0,
                textSizeSp = 16,
                textBold = true
        ))
        suggestedItems.addAll(t2.map {
            GiftCartImageTextItem(it, true, { giftCard ->
                giftCardClicks.onNext(giftCard)
            })
        })
    }

    fun searchCards(searchQuery: String) {
        // A blank query falls back to a broad default search
        val query = searchQuery.ifBlank { "a" }
        // The event carries the substituted query, so a blank search is reported as the default
        // term.
        Analytics.events.onNext(AnalyticsEvent("Gift Card Add List Viewed", query))
        // The query is stored before the results are pushed, because the rebuild triggered by
        // searchResults reads lastSearchQuery; swapping them would order sections by the previous
        // query. The raw searchQuery is stored, so a blank search still lists recent cards first.
        addDisposable(GiftCardsModule.model.searchGiftCards(query)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main())
                .subscribeWith(SingleCoreApiSubscriber(this,
                        onSuccess = { brands ->
                            lastSearchQuery.onNext(searchQuery)
                            searchResults.onNext(Option.fromNullable(brands))
                        },
                        onFailure = {
                            showMessage(Message.info(message = it.localizedMessage))
                        },
                        RequestOptions(true))
                ))
    }
}
