/*
 * Drives the home screen: a RecyclerView fed from HomeViewModel, two inbox buttons with a count
 * badge, and handlers that turn the view model's tap and request streams into dialogs, deep-link
 * activities and result requests. onCreateView builds the binding and the list, and bindViewModel
 * subscribes to the streams. onActivityResult and onResume call back into the view model to
 * refresh coupons, ads and slides. The many casts to HomeViewModel assume the view model really is
 * one.
 */
package com.elnobex.home

import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.Analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.isTouchExplorationOn
import com.elnobex.commons.ui.observeFlowableWithLifecycle
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeObservableTo
import com.elnobex.getgo.home.R
import com.elnobex.offers.ui.CouponPresenter
import databinding.HomeBinding
import navigation.DeepLinks
import xi.ItemAdapter

class HomeFragment : BaseFragment<HomeViewModel, HomeBinding>() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Replaced wholesale through submitList each time viewModel.items emits.
     */
    var adapter = ItemAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Gets the view model class, the host activity's view model when it is a HomeViewModel
        // (null otherwise) and an inflating lambda; binding and viewModel are read after this
        // call, so it must run first.
        initialize(
            HomeViewModel::class.java,
            (activity as? BaseActivity<*, *>)?.viewModel as? HomeViewModel
        ) { HomeBinding.inflate(it) }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
            context,
            R.anim.account_fragment_layout_animation_fall_down
        )

        // When the item animator is a SimpleItemAnimator, change animations are turned off so
        // updated rows are not animated.
        binding.recyclerView.isNestedScrollingEnabled = true
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        binding.geacCardInbox.setOnClickListener { (viewModel as? HomeViewModel)?.openGeacCardInbox() ?: kotlin.Unit }
        binding.brazeInbox.setOnClickListener { (viewModel as? HomeViewModel)?.openBrazeInbox() }

        (viewModel as HomeViewModel).loadingState.onNext(binding.root.context.isTouchExplorationOn())
        // Becomes the event "sv_home_viewed" through logScreenView.
        logScreenView("Home Viewed")

        return binding.root
    }

    override fun bindViewModel(viewModel: HomeViewModel) {
        super.bindViewModel(viewModel)

        subscribeFlowableTo(viewModel.items) { adapter.submitList(it) }
        subscribeObservableTo(viewModel.navigationIntents) { startActivity(it) }

        // Confirming pushes the stored age-restricted URL into filterSubject, falling back to
        // getAgeRestrictedUrl("0.0", "0.0") when none is stored yet; the filterSubject handler
        // then opens it. Rejecting does nothing.
        subscribeObservableTo(viewModel.ageRestrictedTaps) {
            showMessage(
                Message.question(
                    requireContext().getDrawable(R.drawable.ic_21_age_restricted),
                    getString(R.string.home_fragment_age_restricted_offers_dialog_title),
                    getString(R.string.home_fragment_age_restricted_offers_dialog_message),
                    getString(R.string.home_fragment_age_restricted_offers_dialog_confirm),
                    getString(R.string.home_fragment_age_restricted_offers_dialog_reject),
                    { viewModel.filterSubject.onNext(viewModel.ageRestrictedUrls.value ?: viewModel.getAgeRestrictedUrl("0.0", "0.0")) },
                    {}
                )
            )
        }
        subscribeObservableTo(viewModel.groceryBannerTaps) {
            viewModel.displayGoToGroceryMessage {
                // A tap payload that isn't a String falls back to the "main" route.
                DeepLinks.intent(it as? String
                    ?: "main").let { intent -> startActivity(intent) }
            }
        }
        // The badge's visibility and text both come from the emitted count state.
        subscribeObservableTo(viewModel.badgeCounts) {
            binding.inboxCount.isVisible = it.visible
            binding.inboxCount.text = it.countText
        }
        subscribeFlowableTo(viewModel.membershipIdFlow) { binding.title.text = it }
        // Opens the offer by external id and passes the whole coupon as the "payload" extra;
        // request code 1039 lets onActivityResult refresh coupons once the offer screen returns
        // RESULT_OK.
        subscribeObservableTo(viewModel.couponPresenter.couponClicks) { coupon ->
            DeepLinks.intent("offer?id=${coupon.externalId}")
                .also { it.putExtra("payload", coupon) }
                .run { startActivityForResult(this, 1039) }
        }
        // Only the exact value "SIGN_IN" leads to login (1006); any other value opens the card
        // advertisement screen (1027).
        subscribeObservableTo(viewModel.couponPresenter.rewardsIdRequests) {
            if (it == "SIGN_IN") {
                startActivityForResult(DeepLinks.intent("auth/auth?type=login"), 1006)
            } else {
                startActivityForResult(DeepLinks.intent("account/card/advertisement"), 1027)
            }
        }
        // An error whose localizedMessage is null shows an empty message.
        subscribeObservableTo(viewModel.couponPresenter.errors) { showMessage(it.localizedMessage ?: "") }
        subscribeObservableTo(viewModel.offerFilterSelections) {
            startActivityForResult(DeepLinks.intent("eCoupons"), 1044)
        }
        // Logs "sv_ge_pharmacy_viewed", then opens the refill page through the full/url deep link
        // with title and link URL-encoded.
        subscribeObservableTo(viewModel.rxBannerTaps) {
            logScreenView("GE Pharmacy Viewed")

            startActivity(
                DeepLinks.intent("full/url?title=${Uri.encode("Pharmacy")}&link=${Uri.encode("https://pharmacy.example/web/#/refill")}&outside=true")
            )
        }
        // Each emitted string is parsed as a URI and handed to any app that can view it.
        subscribeObservableTo(viewModel.filterSubject) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the offer request (1039) with RESULT_OK triggers a refresh; other codes stop at
        // super.
        if (requestCode == 1039
            && resultCode == Activity.RESULT_OK
        ) (viewModel as HomeViewModel).refreshCoupons()
    }

    /**
     * Ads, slides and coupons are fetched again on every resume. The user stream is subscribed
     * here on each resume, and each emission whose getOrNull() is non-null shows the next praise
     * toast.
     */
    override fun onResume() {
        super.onResume()
        (viewModel as HomeViewModel).fetchAd()
        (viewModel as HomeViewModel).fetchSlides()
        (viewModel as HomeViewModel).refreshCoupons()

        observeFlowableWithLifecycle(
            (viewModel as HomeViewModel).couponPresenter.observeUser()
        ) { it.getOrNull()?.let { Toast.makeText(context, CouponPresenter.nextPraiseMessage(), Toast.LENGTH_SHORT).show() } }
    }

    // Reports a screen view to Firebase Analytics as "sv_<screen name>" in lower snake case.
    private fun logScreenView(screenName: String) {
        val bundle = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        bundle.putString("screen_name", screenName)
        // For "GE Pharmacy Viewed" the event is "sv_ge_pharmacy_viewed", while the bundle keeps
        // the unchanged name under "screen_name".
        FirebaseAnalytics.getInstance(Analytics.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), bundle)
    }
}
