/*
 * Shows the details of one coupon and lets the user clip or unclip it. onCreateView builds the
 * binding, reads the "coupon" and "couponCode" arguments, asks the view model to load the coupon,
 * and wires up the list and the back button. bindViewModel subscribes to the view model's streams:
 * the coupon result fills the title and image, listItems feeds the list adapter, and contentState
 * switches the two bottom buttons. Those button states cover sign-in, card creation, a spinner,
 * clipped and clippable. Sign-in and card creation open deep-linked screens with request codes
 * 1006 and 1027. Each onCreateView run logs a screen-view event to Firebase.
 */
package com.elnobex.offers.ui

import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.createCrossFade
import com.elnobex.commons.ui.subscribeFlowableTo as subscribeTo
import com.elnobex.commons.ui.subscribeObservableTo as subscribeToEvents
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon
import coupondetail.ClipStatus
import coupondetail.ClippableStatus
import coupondetail.ClippedStatus
import coupondetail.CreateGeacRequired
import coupondetail.ShowSignInPrompt
import coupondetail.SignInRequired
import databinding.CouponDetailFragmentBinding
import java.lang.ref.WeakReference
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import logging.ErrorLogger
import navigation.DeepLinks
import xi.ItemAdapter
import xi.SpinnerRequest

/**
 * Coupon detail fragment.
 *
 */
class CouponDetailFragment :
    BaseFragment<CouponDetailFragmentViewModel, CouponDetailFragmentBinding>() {

    /** Held here, as the spinner keeps only a weak reference to it. */
    private val cancelLoading: () -> Unit = { activity?.onBackPressed() }
    companion object {
        const val defaultIndex = 0
    }

    /**
     * This one adapter instance is fed by the listItems subscription in bindViewModel and is
     * attached to the more-info list in onCreateView.
     */
    private val adapter = ItemAdapter()

    /**
     * Binds the ViewModel.
     *
     * @param viewModel a [CouponDetailFragmentViewModel] to bind to this fragment
     */
    override fun bindViewModel(viewModel: CouponDetailFragmentViewModel) {
        val model = viewModel
        super.bindViewModel(model)

        val self = this

        with(self) {
            subscribeTo(model.couponProcessor) { loadingCouponResult ->
                val exception = loadingCouponResult.exceptionOrNull()

                // Only a success with no exception updates the title and image; a failed result is
                // ignored by this subscriber.
                if (loadingCouponResult.isSuccess && exception == null) {
                    val coupon = loadingCouponResult.getOrThrow()

                    binding.title.text = coupon.summary

                    // Image is loaded into the offer image view with a 400 ms cross-fade.
                    Glide
                        .with(binding.offerImage)
                        .load(coupon.imageUrl)
                        .transition(createCrossFade(400))
                        .into(binding.offerImage)
                }
            }

            subscribeTo(model.listItems) {
                adapter.submitList(it)
            }

            // Each user emission is passed to clipAfterSignIn. When that returns a result holding
            // a non-null value, the activity result becomes OK and a praise toast is shown.
            subscribeTo(model.presenter.observeUser().map { user ->
                model.clipAfterSignIn(user)
            }) {
                if (it.getOrNull() != null) {
                    // The screen that opened the coupon refreshes its coupons on OK
                    activity?.setResult(Activity.RESULT_OK)
                    Toast.makeText(context, CouponPresenter.nextPraiseMessage(), Toast.LENGTH_SHORT).show()
                }
            }

            // Each error is logged before its localized message is shown; that message
            // may be null.
            subscribeToEvents(model.presenter.errors) { exception ->
                ErrorLogger.log(exception)
                val exceptionLocalised = exception.localizedMessage

                showMessage(exceptionLocalised)
            }

            subscribeTo(model.contentState) { clipStatus: ClipStatus ->
                val context: Context = binding.root.context

                // The branches are mutually exclusive. Each one sets the visibility of both
                // buttons, so the last emitted status fully decides which button shows.
                when (clipStatus) {
                    is SignInRequired -> {
                        // For SignInRequired the clip button becomes a sign-in button, and its
                        // click replaces any earlier listener.
                        with(binding.clipButton) {
                            text = getString(R.string.button_offer_sign_in_text)
                            visibility = View.VISIBLE
                        }

                        binding.clipButton.setOnClickListener {
                            val intent = DeepLinks.intent("auth/auth?type=login")
                            // Request code 1006 marks the return from the login screen in
                            // onActivityResult.
                            startActivityForResult(intent, 1006)
                        }

                        binding.clippedButton.visibility = View.GONE
                    }

                    is CreateGeacRequired -> {
                        // For CreateGeacRequired the clip button is relabelled and opens the card
                        // screen instead.
                        with(binding.clipButton) {
                            text = getString(R.string.button_offer_create_geac_text)
                            visibility = View.VISIBLE
                        }

                        binding.clipButton.setOnClickListener {
                            val intent = DeepLinks.intent("account/card/advertisement")
                            // Request code 1027 marks the return from the card screen in
                            // onActivityResult.
                            startActivityForResult(intent, 1027)
                        }

                        binding.clippedButton.visibility = View.GONE
                    }

                    is ShowSignInPrompt -> {
                        binding.clipButton.visibility = View.GONE
                        binding.clippedButton.visibility = View.GONE
                        // Both buttons are hidden while the host activity's spinner shows, and
                        // cancelling the spinner presses back. The cast on the next line throws if
                        // the host is not a BaseActivity.
                        val spinnerConfig = SpinnerRequest(true, WeakReference(cancelLoading))
                        (activity as BaseActivity<*, *>).showSpinner(spinnerConfig)
                    }

                    is ClippedStatus -> {
                        // For ClippedStatus only the clipped button is visible, and tapping it
                        // asks the view model to unclip.
                        with(binding.clippedButton) {
                            visibility = View.VISIBLE
                        }

                        with(binding.clippedButton) {
                            setOnClickListener {
                                model.unclipCoupon()
                            }
                        }

                        binding.clipButton.visibility = View.GONE
                        // The hidden clip button gets back its plain label without the scissors
                        // icon.
                        binding.clipButton.text = getString(R.string.button_offer_clip_text)

                        // Hiding the spinner ends any spinner shown by an earlier ShowSignInPrompt
                        // status.
                        hideSpinner()
                    }

                    is ClippableStatus -> {
                        binding.clippedButton.visibility = View.GONE
                        binding.clipButton.visibility = View.VISIBLE

                        with(binding.clipButton) {
                            setOnClickListener {
                                // The click passes the ClippableStatus instance that was current
                                // when the listener was set.
                                model.clipCoupon(clipStatus)
                            }
                            text = getString(R.string.button_offer_clip_text)
                        }

                        // Prefix the button text with a scissors icon.
                        val drawable = context.getDrawable(R.drawable.ic_scissors)

                        if (drawable != null) {
                            // The text was set plainly just above, so repeated ClippableStatus
                            // emissions never stack icons. Two spaces are prefixed: the first is
                            // drawn as the icon and the second separates it from the label. For
                            // example, "Clip" becomes "  Clip".
                            SpannableString("  ${binding.clipButton.text}").apply {
                                // The drawable is sized to a square whose width and height are
                                // both its intrinsic width.
                                drawable.setBounds(
                                    0,
                                    0,
                                    drawable.intrinsicWidth,
                                    drawable.intrinsicWidth
                                )

                                // The span covers only index 0, the first space.
                                // Inclusive-exclusive means text inserted at the start would also
                                // take the icon span.
                                setSpan(
                                    ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                                    0,
                                    1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                binding.clipButton.text = this@apply
                            }
                        }

                        // As with ClippedStatus, reaching this state dismisses the sign-in
                        // spinner.
                        hideSpinner()
                    }
                }.run { /* Trigger exhaustive */ }
            }
        }
    }

    /**
     * Activity result callback.
     *
     * @param requestCode an integer request code
     * @param resultCode an integer result code
     * @param data an optional [Intent] with result data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the base class acts on results here; the two checks below match the request codes
        // started by the clip button.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1006) {
            // The result is not acted on.
        }

        if (requestCode == 1027) {
            // The result is not acted on.
        }
    }

    /**
     * Creates view.
     *
     * @param inflater a [LayoutInflater]
     * @param container an optional [ViewGroup]
     * @param savedInstanceState a [Bundle]
     * @return a [View] that has been inflated
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lambda inflates the layout and looks up each required child by id. A missing child
        // throws a NullPointerException that names the resource, so a layout mismatch fails at
        // view creation.
        initialize(
            CouponDetailFragmentViewModel::class.java
        ) { layoutInflater ->
            val view =
                layoutInflater.inflate(R.layout.coupon_detail_fragment, null, false)
            CouponDetailFragmentBinding(
                view as ConstraintLayout,
                ViewBindings.findChildViewById<ImageView>(view, R.id.back_button)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.back_button
                        )}"
                    ),
                ViewBindings.findChildViewById<Barrier>(view, R.id.bottom_buttons_barrier)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.bottom_buttons_barrier
                        )}"
                    ),
                ViewBindings.findChildViewById<TextView>(view, R.id.clip_button)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.clip_button
                        )}"
                    ),
                ViewBindings.findChildViewById<MaterialButton>(view, R.id.clipped_button)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.clipped_button
                        )}"
                    ),
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.more_info)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.more_info
                        )}"
                    ),
                view,
                ViewBindings.findChildViewById<ImageView>(view, R.id.offer_image)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.offer_image
                        )}"
                    ),
                ViewBindings.findChildViewById<View>(view, R.id.separator_line_1)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.separator_line_1
                        )}"
                    ),
                ViewBindings.findChildViewById<TextView>(view, R.id.title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${view.resources.getResourceName(
                            R.id.title
                        )}"
                    )
            )
        }

        // With no arguments both values are null, and no fetch is started below.
        val couponCode = arguments?.get("couponCode") as? String
        val coupon = arguments?.get("coupon") as? Coupon

        val model = viewModel as CouponDetailFragmentViewModel

        // A passed Coupon wins: it is shown at once through updateCoupon and then refreshed by its
        // externalId. Otherwise the couponCode is fetched, which may be the empty string sent by
        // the activity.
        when {
            coupon != null -> {
                model.updateCoupon(coupon)
                model.fetchCouponDetail(coupon.externalId)
            }

            couponCode != null -> {
                model.fetchCouponDetail(couponCode)
            }
        }

        binding.backButton.setOnClickListener {
            activity?.finish()
        }

        val context = binding.root.context
        with(binding.moreInfo) {
            isNestedScrollingEnabled = false

            setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down))

            layoutManager = LinearLayoutManager(context)

            // The qualifier is needed because inside this with block a bare "adapter" would be the
            // RecyclerView's own property.
            adapter = this@CouponDetailFragment.adapter
        }

        // Placeholder listener; the clip status sets the real one.
        binding.clipButton.setOnClickListener { }

        // Screen view analytics.
        val screenName = "Offer Details Viewed"
        // The same screen name goes into the bundle through buildAnalyticsBundle and again as its
        // "screen_name" entry.
        val analyticsBundle = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        analyticsBundle.putString("screen_name", screenName)
        // "Offer Details Viewed" becomes "sv_Offer Details Viewed", then is lowercased and its
        // spaces replaced, giving "sv_offer_details_viewed".
        FirebaseAnalytics.getInstance(Analytics.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), analyticsBundle)

        // The binding built by initialize above supplies the returned root view.
        return binding.root
    }
}
