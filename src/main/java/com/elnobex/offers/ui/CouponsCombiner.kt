package com.elnobex.offers.ui

import ai.Analytics
import android.app.Application
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.recycler.item.ListTextItem
import com.elnobex.commons.ui.recycler.item.MoreTextItem
import com.elnobex.model.User
import com.elnobex.offers.R
import com.elnobex.offers.ui.items.HomeScreenNavigateRightIconItem
import hp.a_2
import io.reactivex.functions.Function3
import optional.OptionalValue
import paging.CouponsResult
import recycler.RecyclerItem

// Builds the catalog list from the coupon items, the signed-in user and the paging state.
internal class CouponsCombiner(
    private val application: Application,
    private val model: GoCouponCatalogFragmentViewModel
) : Function3<LoadingResult<List<RecyclerItem>>, OptionalValue<User>, LoadingResult<CouponsResult>, List<RecyclerItem>> {

    /**
     * The banner is always the first item. Filter toggles are inserted at index 1, right after it,
     * so every branch keeps the banner on top.
     */
    override fun apply(
        results: LoadingResult<List<RecyclerItem>>,
        userResult: OptionalValue<User>,
        pageResult: LoadingResult<CouponsResult>
    ): List<RecyclerItem> =
        mutableListOf<RecyclerItem>().also { cells ->

            cells += HomeScreenNavigateRightIconItem(
                R.drawable.banner_blue_with_border,
                R.color.white,
                R.drawable.ic_21_blue_res,
                application.getString(R.string.offers_fragment_age_restricted_offers_title),
                isSelected = false,
                onItemClickListener = { model.reloadSignal.onNext(Any()) },
                showChevron = true,
            )

            val error = results.exceptionOrNull()
            when {
                // Still loading: only the banner is shown.
                !results.value.isPresent() -> Unit
                error == null -> {
                    val coupons = results.value.get()
                    if (coupons.isEmpty()) {
                        cells += ListTextItem(
                            text = "More Coupons Are On The Way",
                            viewStyleRes = R.style.EmptyMessageHeaderText,
                            textSize = 32,
                            isCentered = true,
                        )

                        cells += ListTextItem(
                            text = "Keep checking back!  We add more all the time.",
                            viewStyleRes = R.style.EmptyMessageMediumTextStyle,
                            textSize = 24,
                            isCentered = true,
                        )

                        cells += MoreTextItem("Reset filters",
                            onItemClickListener = {
                                model.filterSelection.onNext(false)
                            })

                        // The empty state offers the opposite filter: clipped mode offers new
                        // coupons, otherwise it offers clipped ones.
                        cells += when {
                            model.isClippedFilter() ->
                                MoreTextItem("Show New Coupons",
                                    onItemClickListener = {
                                        Analytics.trackEvent("All Offers Viewed", "Offers Filter Clipped Clicked")
                                        model.filterSelection.onNext(false)
                                    })
                            else -> MoreTextItem("Show Clipped Coupons",
                                onItemClickListener = {
                                    Analytics.trackEvent("All Offers Viewed", "Offers Filter Clipped Clicked")
                                    model.filterSelection.onNext(true)
                                })
                        }
                    } else {
                        // Inserted at index 1 so that the toggle sits between the banner and the
                        // coupons added below.
                        if (model.isClippedFilter()) {
                            cells.add(1, MoreTextItem("Search in New Coupons",
                                onItemClickListener = {
                                    Analytics.trackEvent("All Offers Viewed", "Offers New Coupons Checked")
                                    model.presenter.isClippedOnly = false
                                }))
                        } else {

                            // Clipped coupons need a signed-in user with a membership. Otherwise
                            // the toggle asks for access instead of switching the filter.
                            if (!userResult.isPresent()) {
                                cells.add(1, MoreTextItem("Sign In to see Clipped Coupons",
                                    onItemClickListener = {
                                        model.presenter.requestClippedAccess(userResult)
                                    }))
                            } else {
                                val user = userResult.get()
                                // A null user inside a present value is compared as null == false,
                                // which is false, so it falls through to the plain clipped toggle.
                                if (user?.hasMembership() == false) {
                                    cells.add(1, MoreTextItem("GEAC to see Clipped Coupons",
                                        onItemClickListener = {
                                            model.presenter.requestClippedAccess(userResult)
                                        }))
                                } else {
                                    cells.add(1, MoreTextItem("Search in Clipped Coupons",
                                        onItemClickListener = {
                                            Analytics.trackEvent("All Offers Viewed", "Offers Clipped Coupons Checked")
                                            model.presenter.isClippedOnly = true
                                        }))
                                }
                            }

                        }

                        cells += coupons
                    }

                    // Paging state counts only when it is neither loading nor failed.
                    val page = if (pageResult.isFailure || pageResult.isLoading) null else pageResult.value.get()
                    // Shows the footer only while more pages load and coupons remain. For example,
                    // 50 total with 20 loaded leaves 30 remaining, so the footer shows. maxOf
                    // keeps a negative difference at 0.
                    if (page != null && page.isLoadingMore &&
                        maxOf(page.numberOfCoupons - page.coupons.size, 0) > 0
                    ) {
                        cells += ListTextItem("Loading more coupons ... ", verticalPadding = 16)
                    }
                }
                else -> {
                    // The error is passed to a_2.c and is also shown inline. The filter toggle
                    // stays available so the user can switch views after a failure.
                    a_2.c(error, "When loading coupons")
                    if (model.isClippedFilter()) {
                        cells.add(1, MoreTextItem("Search in New Coupons",
                            onItemClickListener = {
                                Analytics.trackEvent("All Offers Viewed", "Offers New Coupons Checked")
                                model.presenter.isClippedOnly = false
                            }))
                    } else {
                        cells.add(1, MoreTextItem("Search in Clipped Coupons",
                            onItemClickListener = {
                                Analytics.trackEvent("All Offers Viewed", "Offers Clipped Coupons Checked")
                                model.presenter.isClippedOnly = true
                            }))
                    }

                    cells += ListTextItem("Error: ${error.localizedMessage}")

                    // Retry works by re-applying the current filter, which triggers a fresh fetch.
                    cells += MoreTextItem("Try Again",
                        onItemClickListener = {
                            model.refreshFilter()
                        }
                    )
                }
            }
        }

}
