/*
 * Shows a searchable, sortable two-column grid of coupons with a bottom-sheet category filter, and
 * turns taps and view-model signals into navigation and coupon fetches. bindViewModel wires the
 * view model's and presenter's streams to the list adapter, dialogs, deep links and the filter
 * sheet. onCreateView sets up the grid, search box, sort popup and pull-to-refresh, and applies
 * the CATEGORY_KEY argument. Category, sort and clipped choices go to the presenter, whose
 * category filter items are written into the shared FilterCouponsDialog state that the sheet reads
 * when opened. Screens started for a result come back through onActivityResult, which refreshes
 * the filter.
 */
package com.elnobex.offers.ui

import analytics.Analytics
import analytics.buildAnalyticsBundle as analyticsBundle
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import category.CategoryFilter
import cj.PrimaryHeaderData
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.observeFlowableWithLifecycle
import com.elnobex.commons.ui.subscribeObservableTo as observeLatest
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon
import com.elnobex.offers.model.CouponSortOption
import com.elnobex.offers.ui.items.CategoriesCouponItem
import com.elnobex.offers.ui.items.CategoryCouponItem
import databinding.FiltersLayoutBinding
import databinding.GoCouponCatalogFragmentBinding
import ei.onImeAction
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import navigation.DeepLinks
import timber.log.Timber
import ui.AppSchedulers
import xi.ItemAdapter

class GoCouponFragment : BaseFragment<GoCouponCatalogFragmentViewModel, GoCouponCatalogFragmentBinding>() {

    /**
     * Receives each coupon list from couponsFlowable and is attached to offersList in
     * onCreateView.
     */
    val adapter = ItemAdapter()
    /**
     * Created in onCreateView, so it is null before then and the sort button reaches it through a
     * safe call.
     */
    var popup: PopupWindow? = null

    override fun bindViewModel(viewModel: GoCouponCatalogFragmentViewModel) {
        super.bindViewModel(viewModel)

        // Each emission replaces the whole grid contents through submitList.
        observeFlowableWithLifecycle(viewModel.couponsFlowable) { items ->
            adapter.submitList(items)
        }

        // Confirming the age-restricted dialog pushes a URL into searchQueries, which the observer
        // further down opens with ACTION_VIEW. When ageRestrictedUrl holds no value, the URL is
        // built by getAgeRestrictedUrl with the fixed "0.0" arguments. Rejecting does nothing.
        observeLatest(viewModel.reloadSignal) {
            val context = requireContext()
            val image = ContextCompat.getDrawable(context, R.drawable.ic_21_age_restricted)

            val message = Message.question(
                drawable = image,
                header = getString(R.string.home_fragment_age_restricted_offers_dialog_title),
                message = getString(R.string.home_fragment_age_restricted_offers_dialog_message),
                positiveLabel = getString(R.string.home_fragment_age_restricted_offers_dialog_confirm),
                negativeLabel = getString(R.string.home_fragment_age_restricted_offers_dialog_reject),
                positiveAction = {
                    viewModel.searchQueries.onNext(
                        viewModel.ageRestrictedUrl.value ?: viewModel.getAgeRestrictedUrl("0.0", "0.0")
                    )
                },
                negativeAction = {}
            )

            showMessage(message)
        }

        observeLatest(viewModel.presenter.couponClicks) { coupon: Coupon ->
            showCouponDetail(coupon)
        }

        // The exact string "SIGN_IN" starts the login deep link under request 1006, and any other
        // value starts the account card deep link under 1027. onActivityResult refreshes the
        // filter for both codes whatever the result code.
        observeLatest(viewModel.presenter.rewardsIdRequests) { screen: String ->
            if (screen == "SIGN_IN") {
                startActivityForResult(DeepLinks.intent("auth/auth?type=login"), 1006)
            } else {
                startActivityForResult(DeepLinks.intent("account/card/advertisement"), 1027)
            }
        }

        observeLatest(viewModel.presenter.errors) { exception: Exception ->
            Timber.e(exception)
            // A null localizedMessage is shown as an empty message rather than skipped.
            showMessage(exception.localizedMessage ?: "")
        }

        // LATEST backpressure keeps only the newest category list if the consumer falls behind.
        // Each emission rebuilds the button label, the result total and the shared sheet contents.
        observeFlowableWithLifecycle(viewModel.presenter.categoryFilterItems.toFlowable(BackpressureStrategy.LATEST)) { categories ->
            val selectedCount = categories.count { it.selected } + if (viewModel.isClippedFilter()) 1 else 0
            if (selectedCount > 0) {
                binding.filters.text = "Filter By ($selectedCount)"
            } else {
                binding.filters.text = "Filter By  "
            }

            // Without any selected category the results cover every category
            val total = if (categories.none { it.selected }) {
                categories.sumBy { it.count }
            } else {
                // Example: counts 5, 3 and 2 with none selected give "Results (10)"; with only the
                // second selected they give "Results (3)".
                categories.sumBy { if (it.selected) it.count else 0 }
            }
            val clippedOnly = viewModel.isClippedFilter()
            val selected = categories.filter { it.selected }
            // The first row summarises the selected categories, and one row per category follows
            // whose press toggles it through onCategoryPressed.
            val items = listOf(CategoriesCouponItem("Categories", selected)) +
                categories.map { category ->
                    CategoryCouponItem(category, { onCategoryPressed(viewModel, category) })
                }
            // These writes go to shared state, so a sheet opened later reads the latest list,
            // results text and clipped flag.
            FilterCouponsDialog.shared.submitList(items)
            val resultsText = "Results ($total)"
            FilterCouponsDialog.results = resultsText
            // resultsButton holds the button of the last opened sheet, so an open sheet's label
            // updates live after each fetch.
            FilterCouponsDialog.resultsButton?.text = resultsText
            FilterCouponsDialog.clipped = clippedOnly

            // The listener is assigned only here, so the filter button does nothing until the
            // first category list has been emitted.
            binding.filters.setOnClickListener {
                showFilterSheet(viewModel)
            }
        }

        // Each emission clears the search text, empties the selected categories and sets
        // clipped-only to the emitted value.
        observeLatest(viewModel.filterSelection) { clipped: Boolean ->
            binding.searchOffers.setText("")
            Analytics.logEvent("All Offers Viewed", "Reset Offers Filter")
            viewModel.presenter.selectedFilters.onNext(emptyList())
            viewModel.presenter.setClippedOnly(clipped)
        }

        observeLatest(viewModel.searchQueries) { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    /**
     * Toggles one category. A selected one is removed, matching every entry on offerCategory so
     * duplicates go too; otherwise it is appended. Coupons are then fetched from the first page
     * (nextCursor null) with the new category list. Example: selected [A, B], pressing B leaves
     * [A] and fetches with A's category only. If selectedFilters holds no value yet, the press
     * changes nothing.
     */
    private fun onCategoryPressed(model: GoCouponCatalogFragmentViewModel, category: CategoryFilter) {
        val presenter = model.presenter
        if (presenter.isCategorySelected(category.offerCategory)) {
            val filters = presenter.selectedFilters.value
            if (filters != null) {
                val updated = filters.toMutableList()
                updated.removeAll { it.offerCategory == category.offerCategory }
                presenter.selectedFilters.onNext(updated)
                val categories = updated.map { it.offerCategory.category }
                presenter.fetchCoupons(presenter.sortAndFilter.query.copy(nextCursor = null, categories = categories), false)
            }
        } else {
            val filters = presenter.selectedFilters.value
            if (filters != null) {
                val updated = filters.toMutableList()
                updated.add(category)
                presenter.selectedFilters.onNext(updated)
                val categories = updated.map { it.offerCategory.category }
                presenter.fetchCoupons(presenter.sortAndFilter.query.copy(nextCursor = null, categories = categories), false)
            }
        }
    }

    /**
     * The coupon travels as the "payload" extra. Request 1039 refreshes the filter only when the
     * detail screen returns RESULT_OK.
     */
    private fun showCouponDetail(coupon: Coupon) {
        val couponDetailIntent = getCouponDetailsIntent(coupon.externalId)
        couponDetailIntent.putExtra("payload", coupon)

        startActivityForResult(couponDetailIntent, 1039)
    }

    private fun getCouponDetailsIntent(code: String): Intent {
        return DeepLinks.intent("offer?id=$code")
    }

    /**
     * Opens only when the host activity is a BaseActivity; otherwise the press is ignored. A new
     * BottomSheetDialog is built on each press, but its list uses the shared FilterCouponsDialog
     * adapter, which already holds the latest category rows.
     */
    private fun showFilterSheet(model: GoCouponCatalogFragmentViewModel) {
        Analytics.logEvent("All Offers Viewed", "Offers Filter Clicked")
        val base = activity as? BaseActivity<*, *>

        if (base != null) {
            // A snapshot of the search box at opening time, shown as "Current Search".
            val currentSearch = binding.searchOffers.text.toString()
            val clippedOnly = model.isClippedFilter()
            val onDialogDismiss = {}
            val clippedTogglePressed = { clipped: Boolean ->
                model.presenter.setClippedOnly(clipped)
            }
            val onResetClicked = {
                Analytics.logEvent("All Offers Viewed", "Reset Offers Filter")
                model.presenter.selectedFilters.onNext(emptyList())
                model.presenter.setClippedOnly(false)
            }
            val onLoginClicked = {
                startActivityForResult(DeepLinks.intent("auth/auth?type=login"), 1006)
            }

            val dialog = BottomSheetDialog(base, R.style.CustomBottomSheetDialogTheme)
            val view = LayoutInflater.from(base).inflate(R.layout.filters_layout, null)
            val filtersBinding = FiltersLayoutBinding.bind(view)
            val closeButton: ImageView = filtersBinding.closeButton
            val currentQuery: TextView = filtersBinding.currentQuery
            val filersList: RecyclerView = filtersBinding.filersList
            val hideClippedLayout: LinearLayout = filtersBinding.hideClippedLayout
            val resetButton: TextView = filtersBinding.resetButton
            val resultsButton: MaterialButton = filtersBinding.resultsButton
            val showClipped: CheckBox = filtersBinding.showClipped
            val contentLayout: RelativeLayout = filtersBinding.root

            // Window animations are set before the content view so the sheet uses them when shown.
            dialog.window?.attributes?.windowAnimations = R.style.DialogBottomAnimation
            dialog.setContentView(view)

            val context = contentLayout.context
            filersList.isNestedScrollingEnabled = true
            val itemAnimator = filersList.itemAnimator
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            filersList.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
            filersList.layoutManager = LinearLayoutManager(context)
            filersList.adapter = FilterCouponsDialog.shared
            currentQuery.text = "Current Search: $currentSearch"
            closeButton.setOnClickListener {
                dialog.dismiss()
            }

            // Unchecking the box first means, in the signed-in case, its change listener also
            // calls setClippedOnly(false) when it was checked, before onResetClicked clears the
            // categories.
            resetButton.setOnClickListener {
                filtersBinding.showClipped.isChecked = false
                onResetClicked()
            }

            // Refreshed from the view model so the checkbox below starts from the current clipped
            // state.
            FilterCouponsDialog.clipped = clippedOnly
            val user = AppModel.instance.getCurrentUser().getOrNull()
            val rewardsMembershipId = user?.rewardsMembershipId ?: ""

            // A missing user or blank membership ID shows the signed-out variant, and any change
            // to the box dismisses the sheet and starts login under request 1006.
            if (rewardsMembershipId.isBlank()) {
                showClipped.isEnabled = true
                val disabledTextColor = R.color.get_go_disable_clipped_text
                showClipped.setTextColor(ContextCompat.getColor(context, disabledTextColor))
                showClipped.buttonTintList = ContextCompat.getColorStateList(context, disabledTextColor)
                showClipped.text = "Show Clipped (Sign In)"
                // The checked state is set before the listener is attached, so opening the sheet
                // does not trigger the listener.
                showClipped.isChecked = false
                showClipped.setOnCheckedChangeListener { _, _ ->
                    dialog.dismiss()
                    onLoginClicked()
                }
                hideClippedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.get_go_disable_clipped_bg))
            } else {
                showClipped.isEnabled = true
                val defaultTextColor = R.color.get_go_default_text_color
                showClipped.setTextColor(ContextCompat.getColor(context, defaultTextColor))
                showClipped.buttonTintList = ContextCompat.getColorStateList(context, defaultTextColor)
                showClipped.text = "Clipped"
                // Set before the listener is attached, so restoring the state does not call
                // setClippedOnly.
                showClipped.isChecked = FilterCouponsDialog.clipped
                showClipped.setOnCheckedChangeListener { _, isChecked ->
                    clippedTogglePressed(isChecked)
                }
                hideClippedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            // Uses the text from the last category emission, or plain "Results" if none has
            // arrived yet.
            resultsButton.text = FilterCouponsDialog.results ?: "Results"
            // Registered so later category emissions can rewrite this button's label while the
            // sheet is open.
            FilterCouponsDialog.resultsButton = resultsButton
            resultsButton.setOnClickListener {
                dialog.dismiss()
            }

            dialog.setOnDismissListener {
                onDialogDismiss()
            }

            dialog.setOnShowListener {
            }
            dialog.setCancelable(true)
            val behavior = dialog.behavior
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging the sheet fully hidden dismisses the dialog as well.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // 1006 and 1027 refresh whatever the result, while 1039 refreshes only on RESULT_OK.
        if (requestCode == 1006) {
            viewModel.refreshFilter()
        }

        if (requestCode == 1039) {

            if (resultCode == Activity.RESULT_OK) {
                viewModel.refreshFilter()
            }
        }

        if (requestCode == 1027) {
            viewModel.refreshFilter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // initialize receives the view model class and a lambda that inflates the binding; the
        // rest of this method reads binding and viewModel after this call.
        this.initialize(GoCouponCatalogFragmentViewModel::class.java) {
            GoCouponCatalogFragmentBinding.inflate(it)
        }

        val title = PrimaryHeaderData(getString(R.string.offers_title))

        val header = PrimaryHeaderItem(
            title,
            onPrimaryAction = { activity?.onBackPressed() }
        )
        binding.header.bind(header)

        val context = binding.root.context
        binding.offersList.isNestedScrollingEnabled = true
        val itemAnimator = binding.offersList.itemAnimator
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.offersList.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.layout_animation_fall_down
            )

        // A two-column vertical grid in which CouponSpanSizeLookup decides how many columns each
        // item spans.
        val layout = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        layout.spanSizeLookup = CouponSpanSizeLookup(this)

        binding.offersList.layoutManager = layout
        binding.offersList.adapter = adapter
        binding.offersList.addOnScrollListener(CouponListScrollListener(this, context))

        // Every text change is emitted, but only an empty text reaches searchCoupons, so clearing
        // the box resets the search. Non-empty queries run only through the IME action below.
        val searchDisposable = Flowable.create<String>({ emitter ->
            binding.searchOffers.doAfterTextChanged { emitter.onNext(it.toString()) }
        }, BackpressureStrategy.LATEST)
            .observeOn(AppSchedulers.main())
            .subscribe { text ->
                if (text.isEmpty()) {
                    viewModel.searchCoupons(text)
                }
            }
        // Registered with the fragment's disposables so the search subscription can be released
        // with it.
        addDisposable(searchDisposable)
        // Submitting from the keyboard searches with the full text and then hides the keyboard.
        binding.searchOffers.onImeAction(3) { text ->
            viewModel.searchCoupons(text)
            hideSoftKeyboard()
        }

        binding.sort.setOnClickListener {
            popup?.showAsDropDown(binding.sort)
        }

        /**
         * Configure popup that contains the coupon sorting options.
         */
        popup = PopupWindow(requireContext(), null, R.style.DialogBase).apply {
            isOutsideTouchable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) elevation = 5.0f
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            contentView = CouponSortView(requireContext()).apply {
                // Choosing an option calls setupSortSpinner, which also dismisses this popup.
                setOnOptionSelected(::setupSortSpinner)
            }
        }


        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshFilter()
        }

        // CATEGORY_KEY "all" clears the categories and refreshes; "allwithclipped" also turns
        // clipped-only on before refreshing. A missing key or any other value leaves the current
        // filters as they are.
        val args = arguments
        if (args != null) {
            if ((args.getString("CATEGORY_KEY") == "all")) {
                viewModel.presenter.selectedFilters.onNext(emptyList())
                viewModel.refreshFilter()
            }
            if ((args.getString("CATEGORY_KEY") == "allwithclipped")) {
                viewModel.presenter.selectedFilters.onNext(emptyList())
                viewModel.presenter.setClippedOnly(true)
                viewModel.refreshFilter()
            }
        }

        val screenName = "All Offers Viewed"
        Timber.d("Screen visited $screenName")
        val params = analyticsBundle(Analytics.context, null, screenName, null, null)
        params.putString("screen_name", screenName)
        // The event name is lowercased and its spaces become underscores: "sv_All Offers Viewed"
        // becomes "sv_all_offers_viewed".
        FirebaseAnalytics.getInstance(Analytics.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), params)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Subscribed again on each resume; every emission holding a user shows the next praise
        // message as a toast.
        observeFlowableWithLifecycle(viewModel.presenter.observeUser()) { result ->
            if (result.getOrNull() != null) {
                Toast.makeText(context, CouponPresenter.nextPraiseMessage(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Display the selected coupon sort option, fetch coupons accordingly.
     */
    private fun setupSortSpinner(option: CouponSortOption) {
        // Updates the label, publishes the option, then refetches from the first page with the
        // current categories (empty when selectedFilters has no value) and the new sort.
        popup?.dismiss()
        binding.sort.text = option.label
        val model = viewModel
        val presenter = model.presenter
        presenter.sortOptionSubject.onNext(option)
        val categories = presenter.selectedFilters.value?.map { it.offerCategory.category } ?: emptyList()
        presenter.fetchCoupons(
            presenter.sortAndFilter.query.copy(nextCursor = null, categories = categories, sort = option),
            true
        )
    }

    companion object {
        const val NO_VALUE = 0
    }
}
