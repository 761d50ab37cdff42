package com.elnobex.offers.ui

import android.app.Application
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.recycler.item.ListTextItem
import com.elnobex.offers.model.Coupon
import coupondetail.ClipStatus
import coupondetail.ClippableStatus
import coupondetail.ClippedStatus
import coupondetail.CreateGeacRequired
import coupondetail.SignInRequired
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import offers.OfferModule
import ui.AppSchedulers
import xi.ListItem

/**
 * The coupon detail: the coupon (shown at once when the screen was given it, then fetched again by
 * its id), its texts, and what the clip button offers the signed-in user, the user without a
 * loyalty card and the signed-out one.
 */
class CouponDetailFragmentViewModel(application: Application) : GetGoBaseViewModel(application) {
    val presenter = CouponPresenter(this)

    val couponProcessor: BehaviorProcessor<Result<Coupon>> = BehaviorProcessor.create()

    /**
     * Failed results are skipped, so the list keeps its last content after a failed fetch. A blank
     * description or disclaimer is dropped, and if both are blank the list is empty.
     */
    val listItems: Flowable<List<ListItem>> = couponProcessor.filter { it.isSuccess }.map { result ->
        val coupon = result.getOrThrow()
        listOf(coupon.description, coupon.disclaimer).filter { it.isNotBlank() }.map { ListTextItem(it, textSizeSp = 16) }
    }

    /**
     * The user stream starts with None, so a state comes out before the user is known, and that
     * state is sign-in. Checks run in order: signed out, then no membership. Only a member sees a
     * coupon as clipped.
     */
    val contentState: Flowable<ClipStatus> = Flowable.combineLatest(couponProcessor, core.observeUser().startWith(None)) { coupon, user ->
        when {
            user.getOrNull() == null -> SignInRequired
            user.getOrNull()?.hasMembership() != true -> CreateGeacRequired
            coupon.getOrNull()?.clipped == true -> ClippedStatus
            else -> ClippableStatus
        }
    }

    fun updateCoupon(coupon: Coupon) = couponProcessor.onNext(Result.success(coupon))

    fun fetchCouponDetail(id: String) {
        val subscriber = SingleCoreApiSubscriber<Coupon>(this, { coupon ->
            // The API does not say whether the user clipped it, so a coupon shown clipped stays so
            updateCoupon(coupon.copy(clipped = coupon.clipped || couponProcessor.value?.getOrNull()?.clipped == true))
        }, { presenter.errors.onNext(it) })
        OfferModule.model.fetchCoupon(id).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.main()).subscribe(subscriber)
        addDisposable(subscriber)
    }

    fun clipCoupon(status: ClipStatus) {
        val coupon = couponProcessor.value?.getOrNull()
        // A clip is sent only for a clippable status with a coupon loaded; any other case does
        // nothing.
        if (status == ClippableStatus && coupon != null) {
            presenter.clipCoupon(coupon, core.getCurrentUser().getOrNull()?.rewardsMembershipId.orEmpty(), true)
        }
    }

    /** A clip of this coupon shows it clipped and is handed back; any other clip gives None. */
    fun clipAfterSignIn(clip: Option<Coupon>): Option<Coupon> {
        val clipped = clip.getOrNull()?.takeIf { it.externalId == couponProcessor.value?.getOrNull()?.externalId } ?: return None
        updateCoupon(clipped)
        return Some(clipped)
    }

    /** The API has no way to take a coupon off the card, so the user is told it stays there. */
    fun unclipCoupon() = showMessage(Message.info(message = "This coupon is on your card until it is used or expires."))

    override fun onCleared() {
        super.onCleared()
        // The presenter holds its own subscriptions, so they are cleared here along with the view
        // model's.
        presenter.disposables.clear()
    }
}
