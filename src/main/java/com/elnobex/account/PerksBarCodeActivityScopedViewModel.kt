/*
 * Builds the item list for a wallet screen and turns taps on those items into navigation events.
 * One combineLatest stream merges the user, perks balance, gift card settlements, an optional CMS
 * banner, loading state and perks amount, then rebuilds the whole list whenever any of them
 * changes. The init block drives the inputs: it starts a perks balance fetch, turns token results
 * into a card fetch or an unauthorized failure, asks for a new token when the user changes, and
 * loads the banner. Navigation goes out through startActivityProcessor, and barcode taps go out
 * through barcodeViewSubject. Card calls read the latest token held in tokenProcessor.
 */
package com.elnobex.account

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import analytics.Analytics

import errorhandling.ApiFailureHandler

import com.google.zxing.BarcodeFormat
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.elnobex.commons.MissingAuthException
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.exception.GenericException
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler
import com.elnobex.commons.ui.item.AccountItemSeparator
import com.elnobex.commons.ui.item.AddGiftCardsPlusItem
import com.elnobex.commons.ui.item.AlternativeHeaderItem
import com.elnobex.commons.ui.item.CoreAccountItemEarnPerks
import com.elnobex.commons.ui.item.CoreAccountItemLoggedOutPerks
import com.elnobex.commons.ui.item.CoreAccountItemRefreshPerks
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.commons.ui.item.PerksCardItem
import com.elnobex.commons.ui.recycler.item.LoadingItem
import com.elnobex.core.perks.common.model.RewardsBalance
import com.elnobex.network.GraphqlApiError
import com.elnobex.offers.ui.items.GiftCardWalletBannerItem
import com.elnobex.offers.ui.items.GiftCardWalletEmptyItem
import com.elnobex.wallet.model.CardSettlementAccount
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.wallet.model.GiftCardsGroup
import com.elnobex.wallet.ui.items.GiftCardsWalletItem

import ei.NavigationEvent
import common.BarcodeGenerator

import navigation.DeepLinks

import io.reactivex.disposables.Disposables

import giftcards.GiftCardsModule

import api.ApiErrorList

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import xi.ListItem
import xi.SpinnerRequest

import auth.AccessToken
import auth.AccessTokenModelHolder

import ui.ApiEventHandler
import ui.AppSchedulers

import logging.ErrorLogger
import cj.CoreAccountItemRefreshPerksData
import cj.AlternativeHeaderData

/**
 * Activity-scoped view model; screens read perksCardItemFlowable for the list and subscribe to the
 * subjects and processors below for one-off events.
 */
@Suppress("SpellCheckingInspection")
class PerksBarCodeActivityScopedViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Set on each list rebuild that shows the perks card, and again when that card is tapped, so
     * it holds the barcode belonging to the card that was last drawn or tapped.
     */
    var barcodeBitmap: Bitmap? = null

    /**
     * Starts out disposed, so the dispose() at the top of init does nothing on the first run; it
     * then holds the perks balance fetch, which openRetry cancels and replaces.
     */
    var tokenDisposable = Disposables.disposed()
    val eventHandler = ApiEventHandler(this)
    /**
     * Holds the in-flight card settlement request; fetchUserCards disposes it before starting a
     * new one, so an older request cannot deliver after a newer one has started.
     */
    var cardsSubscription = Disposables.disposed()
    val barcodeViewSubject = PublishSubject.create<View>()
    /**
     * None means the cards are not loaded yet, and the list then shows the plus button and a
     * LoadingItem. Some holds either the account or a LoadingResult.Failure; retryGiftCards resets
     * this to None.
     */
    val cardSettlementsProcessor: BehaviorProcessor<LoadingResult<CardSettlementAccount>> =
        BehaviorProcessor.createDefault(LoadingResult(None))
    /**
     * Stays None until the CMS request succeeds; when that request fails nothing is pushed, so the
     * list never gets a banner.
     */
    val bannerProcessor: BehaviorProcessor<Option<DatoCmsModel.GiftCardsWalletBanner>> =
        BehaviorProcessor.createDefault(None)
    val removeCardSubject = PublishSubject.create<GiftCardSettlement>()
    val addCardSubject = PublishSubject.create<GiftCardSettlement>()
    val startActivityProcessor: PublishProcessor<NavigationEvent> = PublishProcessor.create()
    /**
     * Shared by openRetry and retryGiftCards; each passes it the failure and a retry block to run.
     */
    val unauthorizedAuthHandler: ApiFailureHandler = UnauthorizedAuthHandler("Wallet Viewed", startActivityProcessor, true)
    /**
     * Created without a default value, so value is null until the first successful token result;
     * the card calls then fall back to AccessToken.EMPTY.
     */
    val tokenProcessor = BehaviorProcessor.create<AccessToken>()

    /**
     * combineLatest emits nothing until all six sources have emitted. loadingStates is given a
     * SpinnerRequest(false) start value, and the two local processors have defaults, so the first
     * list depends only on the user, balance and amount sources.
     */
    val perksCardItemFlowable = Flowables.combineLatest(
        core.observeUser(),
        core.perksProvider.balanceProcessor,
        cardSettlementsProcessor,
        bannerProcessor,
        eventHandler.loadingStates.startWith(SpinnerRequest(false)),
        core.perksProvider.amountData.map { Option.fromNullable(it.getOrNull()) }
        ) { userOption, rewardsBalance, cards, banner, showLoading, perksBalance ->
        val accountItems: ArrayList<ListItem> = ArrayList()
        // Read again on every rebuild. It decides whether the add buttons get click handlers and
        // whether the empty state shows a title.
        val featureGiftCardWalledAddButton = core.settings.getBoolean("gift_card_wallet_add")
        accountItems.addAll(
            listOf(
                createSeparator("top_1a", 0.0),
                AlternativeHeaderItem(AlternativeHeaderData(title = "Wallet"), onClick = ::openAccountCardAdvertisementBack),
            )
        )
        // A null from getOrNull() means no user is signed in; the whole block is then skipped and the
        // logged-out list at the end is shown instead of the wallet.
        val result = userOption.getOrNull()
            ?.run {
                // None in rewardsBalance.value gives the earn-perks prompt. When a value is
                // present, a null exceptionOrNull() gives the perks card and a non-null one gives
                // the refresh item.
                val error = rewardsBalance.exceptionOrNull()
                if (!rewardsBalance.value.isSome()) {
                    accountItems.addAll(
                        listOf(
                            createSeparator("top_1"),
                            CoreAccountItemEarnPerks(onClick = ::openCardAdvertisement),
                            createSeparator("top_1c"),
                        )
                    )
                } else if (error == null) {
                    // The cast relies on this branch being reached only when a value is present
                    // and there is no error.
                    val value = rewardsBalance.value.getOrNull() as RewardsBalance

                    // Regenerated on every emission of the combined stream, not only when the
                    // membership id changes; a missing id is encoded as an empty string.
                    val barcodeBitmap = BarcodeGenerator.generate(this.rewardsMembershipId ?: "", BarcodeFormat.UPC_A, 1080, 1)
                    this@PerksBarCodeActivityScopedViewModel.barcodeBitmap = barcodeBitmap
                    // Shortens the last name to its first letter plus a period. For example, "Ana"
                    // and "Smith" become "Ana S."; with a null or empty last name the result is
                    // "Ana " with a trailing space.
                    val name = "${firstName} ${lastName?.takeIf { it.isNotEmpty() }?.take(1)?.let { "$it."} ?: ""}"
                    val perksCard = PerksCardItem(
                        userName = name,
                        emailAddress = email,
                        perksValue = "${value.totalPointsBalance} perks",
                        // 12-digit membership ids are shown as X-XXXXX-XXXXX-X
                        barcodeNumber = rewardsMembershipId?.let {
                            // Example: "123456789012" is cut at 0–1, 1–6, 6–11 and 11–12 into
                            // "1-23456-78901-2"; ids of any other length are shown unchanged, and
                            // a null id gives "".
                            return@let if (it.length == 12) {
                                val first = it.substring(0, 1)
                                val second = it.substring(1, 6)
                                val third = it.substring(6, 11)
                                val fourth = it.substring(11, 12)
                                "$first-$second-$third-$fourth"
                            } else {
                                it
                            }
                        } ?: "",
                        image = barcodeBitmap,
                        cardColor = Color.WHITE,
                        onClick = {
                            this@PerksBarCodeActivityScopedViewModel.barcodeBitmap = barcodeBitmap
                            barcodeViewSubject.onNext(it)
                        },
                        true
                    )

                    accountItems.addAll(
                        listOf(perksCard)
                    )
                    // Option.map is used here only for its side effect: the separator, amount item
                    // and separator are added only when perks amount data is present.
                    perksBalance.map { perks ->
                        accountItems.add(createSeparator("top_1a1", 8.0))
                        accountItems.add(PerksAmountItem(perks, false, onClick = ::openPerksDetails))
                        accountItems.add(createSeparator("top_1a", 0.0))
                    }

                } else {
                    // Shown when the balance holds an error; tapping refresh hands that same error
                    // to openRetry.
                    accountItems.addAll(
                        listOf(
                            createSeparator("top_1"),
                            CoreAccountItemRefreshPerks(
                                CoreAccountItemRefreshPerksData(error),
                                onRefresh = {
                                    openRetry(error)
                                },
                            ),
                            createSeparator("top_1c"),
                        )
                    )
                }

                // None here means the first load or a retry reset, so the plus button and a
                // spinner take the place of the cards.
                if (!cards.value.isSome()) {
                    accountItems.add(addGiftCardPlusButton(featureGiftCardWalledAddButton))
                    accountItems.add(LoadingItem())
                } else {
                    // A failure stored in cardSettlementsProcessor, from the API or from the
                    // invalid-token path in init, takes the else branch below.
                    if (cards.exceptionOrNull() == null) {
                        val success = cards.value.getOrNull() as CardSettlementAccount
                        val data = success.cardsSettlements
                        // Adds a spinner above the cards while eventHandler reports a request in
                        // flight, for example a remove or add card call.
                        if (showLoading.visible) {
                            accountItems.add(LoadingItem())
                        }
                        val isFeatureGiftCardWalledAddButton = featureGiftCardWalledAddButton
                        val list = if (data.isNotEmpty()) {
                            // Groups cards by product name, and toSortedMap orders the groups by
                            // that name. For example, products B, A, B give group A with one card,
                            // then group B with two cards.
                            data.groupBy { it.cardProduct.name }.toSortedMap().map {
                                GiftCardsGroup(
                                    it.key, it.value
                                )
                            }
                        } else {
                            // An empty settlement list gives null, which sends the code to the
                            // empty-state run block below.
                            null
                        }
                        list?.let {
                            // The add-card callback exists only when the feature flag is on;
                            // otherwise the wallet item gets null.
                            val clickAddCard = if (isFeatureGiftCardWalledAddButton) {
                                {
                                    this@PerksBarCodeActivityScopedViewModel.openAddGiftCard()
                                }
                            } else {
                                null
                            }
                            accountItems.add(
                                GiftCardsWalletItem(
                                    addIconRes = R.drawable.ic_plus_button,
                                    list = list,
                                    onGroupClicked = ::openGiftCardDetails,
                                    onCardClicked = { _: Int, _: GiftCardsGroup ->
                                        Analytics.logEvent("Wallet Viewed", "Gift Card Balance Checked")
                                    },
                                    onAddCardClicked = clickAddCard,
                                )
                            )
                        } ?: run {
                            // In the empty state, the plus button still follows the feature flag.
                            accountItems.add(
                                addGiftCardPlusButton(isFeatureGiftCardWalledAddButton)
                            )
                            // The empty state leads to browse or to main/gift, depending on the
                            // flag; with the flag off, the title resource is 0.
                            accountItems.add(
                                GiftCardWalletEmptyItem(
                                    onClicked = {
                                        openGiftCardsOrMain(isFeatureGiftCardWalledAddButton)
                                    },
                                    textRes = R.string.reduce_the_plastic,
                                    textTitleRes = if (isFeatureGiftCardWalledAddButton) {
                                        R.string.reduce_the_plastic_title
                                    } else {
                                        0
                                    },
                                    emptyIconRes = R.drawable.ic_gift_card_blue_icon,
                                )
                            )
                        }
                    } else {
                        // The error item passes the stored exception to retryGiftCards on click;
                        // in this branch that exception is non-null.
                        accountItems.add(
                            GiftCardWalletEmptyItem(
                                onClicked = {
                                    retryGiftCards(it)
                                },
                                textRes = 0,
                                textTitleRes = R.string.issue_with_giftcards,
                                emptyIconRes = R.drawable.ic_gift_card_blue_icon,
                                error = cards.exceptionOrNull()
                            )
                        )
                    }
                }
                // The banner is always appended last, and only after the CMS call has succeeded.
                banner.onSome { banner ->
                    accountItems.add(
                            GiftCardWalletBannerItem(
                            title = banner.title,
                            imageUrl = banner.imageUrl,
                            deepLink = banner.deepLink,
                            showBanner = banner.external,
                            startActivitySubject = startActivityProcessor,
                        )
                    )
                }

                // Returns a read-only copy of the list that was built up.
                accountItems.toList()
            }

        // A null result means no user is signed in, so only a separator and the logged-out prompt
        // are shown.
        result ?: listOf(
                createSeparator("top_1"),
                CoreAccountItemLoggedOutPerks(
                    onClick = ::openCardAdvertisement,
                ),
            )
    }

    init {
        // Follows the same dispose-then-replace pattern as openRetry.
        tokenDisposable.dispose()
        // The returned disposable is kept in tokenDisposable so that a later retry can cancel this
        // fetch.
        tokenDisposable = core.perksProvider.getPerksBalance()
        addDisposable(tokenDisposable)

        // Token results arrive on the main thread; each result is a success carrying a token or a
        // failure.
        addDisposable(
            AccessTokenModelHolder.model.tokenResults()
                .observeOn(AppSchedulers.main())
                .subscribeBy(
                    onNext = {
                        it.onSuccess { token ->
                            tokenProcessor.onNext(token)
                            // The token is pushed into tokenProcessor first, because
                            // fetchUserCards reads tokenProcessor.value.
                            if (token.isValid()) {
                                fetchUserCards()
                            } else {
                                // When no user is signed in, an invalid token leaves the card
                                // state unchanged, since the list shows the logged-out items
                                // anyway.
                                if (core.getCurrentUser().isSome()) {
                                    // Stores an unauthorized failure as the card state, so the
                                    // list shows the gift card error item and its retry goes
                                    // through unauthorizedAuthHandler. The exception message
                                    // carries only the token's length.
                                    cardSettlementsProcessor.onNext(
                                        LoadingResult(Some(LoadingResult.Failure(
                                            GenericException(
                                                ApiErrorList(listOf(GraphqlApiError("unauthorized"))),
                                                MissingAuthException("IT:${token.accessToken.length}"),
                                                "loading gift cards"
                                            )
                                        )))
                                    )
                                    // The user is read again here only for the log message.
                                    val user = core.getCurrentUser().getOrNull()
                                    // Logs the invalid token together with whether the user has a
                                    // membership.
                                    ErrorLogger.log(
                                        IllegalStateException("Invalid token in wallet $token user has membership ${user?.hasMembership()}")
                                    )
                                }
                            }
                        }
                        it.onFailure { t ->
                            cardSettlementsProcessor.onNext(LoadingResult(Some(LoadingResult.Failure(t))))
                            // The failure has already been stored as the card state just above;
                            // this line only records it.
                            ErrorLogger.log(t, "Failed to fetch token in wallet")
                        }
                    }
                )
        )

        // Each distinct user value triggers a new token request, and its result comes back through
        // tokenResults above. Signing in or out therefore refreshes the cards.
        addDisposable(
            core.observeUser()
                .distinctUntilChanged()
                .subscribeOn(AppSchedulers.computation)
                .observeOn(AppSchedulers.main())
                .subscribe {
                    // The token is only requested here; the card fetch follows from the token
                    // result handler.
                    AccessTokenModelHolder.model.requestToken()
                }
        )

        // A one-off request; errors are ignored and leave bannerProcessor at None.
        core.cms()
            .giftCardsWalletBanner()
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeBy(
                onError = {
                },
                onSuccess = {
                    bannerProcessor.onNext(Some(it))
                }
            )
    }

    /**
     * Defaults give a transparent 16.0-high separator; the list passes its own heights where it
     * needs less space, such as 0.0 or 8.0.
     */
    fun createSeparator(
        separatorId: String,
        height: Double = 16.0,
        separatorColorRes: Int = android.R.color.transparent,
    ) = AccountItemSeparator(
        uniqueId = separatorId,
        sortOrder = separatorColorRes,
        amount = height,
    )

    /**
     * With the feature flag off the button gets a null click handler; with it on, a tap opens gift
     * card browse with request code 1042, the same as openAddGiftCard.
     */
    fun addGiftCardPlusButton(isFeatureGiftCardWalledAddButton: Boolean) =
        AddGiftCardsPlusItem(
            onClick = if (isFeatureGiftCardWalledAddButton) {
                {
                    this@PerksBarCodeActivityScopedViewModel.startActivityProcessor.onNext(NavigationEvent(DeepLinks.intent("giftcard/browse"), requestCode = 1042))
                }
            } else {
                null
            },
            iconPlusRes = R.drawable.ic_plus_button
        )

    /**
     * Sends a back action with no request code.
     */
    private fun openAccountCardAdvertisementBack() {
        startActivityProcessor.onNext(NavigationEvent(Intent("android.intent.action.ACTION_BACK"), null))
    }

    /**
     * Opens the card advertisement deep link with request code 1027; used by both the earn-perks
     * and the logged-out items.
     */
    fun openCardAdvertisement() {
        val intent = DeepLinks.intent(
            "account/card/advertisement",
        )

        startActivityProcessor.onNext(NavigationEvent(intent, requestCode = 1027))
    }

    /**
     * Opens perks details without a request code.
     */
    private fun openPerksDetails() {
        val intent = DeepLinks.intent(
            "perks-details",
        )
        startActivityProcessor.onNext(NavigationEvent(intent, null))
    }

    /**
     * The retry block cancels the current balance fetch and starts a new one, keeping
     * tokenDisposable pointed at the live request.
     */
    private fun openRetry(e: Throwable) {
        unauthorizedAuthHandler.handleFailure(this, e, "fetch perks balance", retry = {
            tokenDisposable.dispose()
            tokenDisposable = core.perksProvider.getPerksBalance()
            addDisposable(tokenDisposable)
        })
    }

    /**
     * Opens gift card browse with request code 1042.
     */
    private fun openAddGiftCard() {
        startActivityProcessor.onNext(NavigationEvent(DeepLinks.intent("giftcard/browse"), requestCode = 1042))
    }

    /**
     * The whole group is attached as the "payload" extra, and the screen opens with request code
     * 1040.
     */
    private fun openGiftCardDetails(it: GiftCardsGroup) {
        val intent = DeepLinks.intent(
            "giftcard/details",
        ).apply {
            putExtra("payload", it)
        }

        startActivityProcessor.onNext(NavigationEvent(intent, requestCode = 1040))
    }

    /**
     * Chooses between gift card browse (code 1042) and the main gift screen (no code), depending
     * on the flag passed in.
     */
    private fun openGiftCardsOrMain(featureGiftCardWalledAddButton: Boolean) {
        if (featureGiftCardWalledAddButton) {
            startActivityProcessor.onNext(NavigationEvent(DeepLinks.intent("giftcard/browse"), requestCode = 1042))
        } else {
            startActivityProcessor.onNext(NavigationEvent(DeepLinks.intent("main/gift"), null))
        }
    }

    /**
     * The retry block sets the card state back to None, so the list shows a spinner. It then
     * requests a token, whose result leads through init to fetchUserCards.
     */
    private fun retryGiftCards(e: Throwable?) {
        unauthorizedAuthHandler.handleFailure(this, e!!, "fetch gift card status") {
            cardSettlementsProcessor.onNext(LoadingResult(None))
            AccessTokenModelHolder.model.requestToken()
        }
    }

    /**
     * Called from the token handler whenever a valid token arrives.
     */
    fun fetchUserCards() {
        // Cancels any earlier card request before a new one starts.
        cardsSubscription.dispose()

        // The most recent token from tokenProcessor is used; if none has arrived yet, AccessToken.EMPTY
        // is sent.
        cardsSubscription = GiftCardsModule.model.cardSettlements(tokenProcessor.value ?: AccessToken.EMPTY)
            .subscribeOn(AppSchedulers.io)
            .observeOn(
                AppSchedulers.main()
            )
            .subscribeWith(
                SingleCoreApiSubscriber(
                    subscription = eventHandler,
                    onSuccess = {
                        cardSettlementsProcessor.onNext(
                            LoadingResult(Some(
                                it
                            ))
                        )
                    },
                    onFailure = { error ->
                        cardSettlementsProcessor.onNext(
                            LoadingResult(Some(LoadingResult.Failure(
                                error
                            )))
                        )
                    },
                    SpinnerRequest(true),
                ),
            )
        // Also registered with the view model's disposables, so the request is cleared along with
        // the others.
        addDisposable(cardsSubscription)
    }

    /** Takes [card] out of the user's wallet; the removed card comes back for an undo. */
    fun removeCard(card: GiftCardSettlement) = addDisposable(
        GiftCardsModule.model.removeCard(tokenProcessor.value ?: AccessToken.EMPTY, card)
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, removeCardSubject::onNext, { showMessage(Message.info(message = it.localizedMessage)) }, SpinnerRequest(true)))
    )

    /** Puts a removed [card] back in the user's wallet (undo). */
    fun addCard(card: GiftCardSettlement) = addDisposable(
        GiftCardsModule.model.addCard(
            tokenProcessor.value ?: AccessToken.EMPTY, card.cardProduct.id, card.cardProduct.brandCode,
            card.cardSettlement.cardNumber, card.cardSettlement.cardPin.orEmpty()
        )
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribeWith(SingleCoreApiSubscriber(this, addCardSubject::onNext, { showMessage(Message.info(message = it.localizedMessage)) }, SpinnerRequest(true)))
    )
}
