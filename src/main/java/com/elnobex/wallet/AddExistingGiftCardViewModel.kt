/*
 * Holds the state shared with AddExistingGiftCardActivity: the chosen product, the settlements
 * from successful adds, and the access token result. The token is fetched once, when the view
 * model is created.
 */
package com.elnobex.wallet

import android.app.Application
import auth.AccessToken
import auth.AccessTokenModelHolder
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.wallet.model.GiftCardProduct
import com.elnobex.wallet.model.GiftCardSettlement
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.ErrorLogger
import ui.AppSchedulers

class AddExistingGiftCardViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * A BehaviorProcessor replays the latest product to late subscribers, and its value is read
     * directly when the add button is pressed.
     */
    val selectedProduct = BehaviorProcessor.create<GiftCardProduct>()
    /**
     * A PublishSubject holds no value, so settlements emitted before anyone subscribes are lost.
     */
    val settlements = PublishSubject.create<GiftCardSettlement>()
    val accessTokenResult = BehaviorSubject.create<Result<AccessToken>>()

    /**
     * Both outcomes are stored as a Result, so errors become Result.failure rather than ending the
     * subject. The main-thread observeOn means readers of accessTokenResult.value see it updated
     * on the UI thread.
     */
    init {
        addDisposable(
            AccessTokenModelHolder.model.fetchAccessToken()
                .observeOn(AppSchedulers.main())
                .subscribeBy(
                    onError = {
                        accessTokenResult.onNext(Result.failure(it))
                    },
                    onSuccess = {
                        ErrorLogger.log("fetchAccessToken GCWF: ${it.isSuccess}")
                        accessTokenResult.onNext(it)
                    }
                )
        )
    }
}
