/*
 * Turns the latest coupon items, user and paging state into the rows of the catalog list. Each
 * call begins with the age-restricted banner at index 0, then picks one layout: the banner alone
 * while loading, empty-state messages with filter buttons, a filter prompt followed by the
 * coupons, or an inline error with a retry button. Rows added at index 1 land directly below the
 * banner. Click handlers only push into the view model's subjects and presenter, so the combiner
 * keeps no state of its own.
 */
package com.elnobex.offers.ui

import analytics.Analytics
import android.app.Application
import arrow.core.Option
import com.elnobex.commons.kotlin.LoadingResult
import com.elnobex.commons.ui.recycler.item.ListTextItem
import com.elnobex.commons.ui.recycler.item.MoreTextItem
import com.elnobex.model.User
import com.elnobex.offers.R
import com.elnobex.offers.ui.items.HomeScreenNavigateRightIconItem
import io.reactivex.functions.Function3
import listing.PagedCoupons
import logging.ErrorLogger
import xi.ListItem as RecyclerItem

// Builds the catalog list from the coupon items, the signed-in user and the paging state.
internal class CouponsCombiner(
    private val application: Application,
    private val model: GoCouponCatalogFragmentViewModel
) : Function3<LoadingResult<out List<RecyclerItem>>, Option<User>, LoadingResult<PagedCoupons>, List<RecyclerItem>> {

    /**
     * Runs with the latest value of each source and builds a new list every time, so no rows carry
     * over between emissions. The banner's click emits on reloadSignal.
     */
    override fun apply(
        results: LoadingResult<out List<RecyclerItem>>,
        userResult: Option<User>,
        pageResult: LoadingResult<PagedCoupons>
    ): List<RecyclerItem> =
        mutableListOf<RecyclerItem>().also { cells ->

            cells += HomeScreenNavigateRightIconItem(
                R.drawable.banner_blue_with_border,
                R.color.white,
                R.drawable.ic_21_blue_res,
                application.getString(R.string.offers_fragment_age_restricted_offers_title),
                onClicked = { model.reloadSignal.onNext(Any()) },
            )

            // The loading check comes before the error check, so a result that is still loading
            // shows only the banner whatever it holds.
            val error = results.exceptionOrNull()
            when {
                // Still loading: only the banner is shown.
                results.isLoading -> Unit
                error == null -> {
                    // A result that is neither loading nor failed is expected to hold a list; the
                    // !! throws if it does not.
                    val coupons = results.getOrNull()!!
                    if (coupons.isEmpty()) {
                        cells += ListTextItem(
                            text = "More Coupons Are On The Way",
                            style = R.style.EmptyMessageHeaderText,
                            textSizeSp = 32,
                            center = true,
                        )

                        cells += ListTextItem(
                            text = "Keep checking back!  We add more all the time.",
                            style = R.style.EmptyMessageMediumTextStyle,
                            textSizeSp = 24,
                            center = true,
                        )

                        // Reset emits false, the same value as switching the clipped filter off.
                        cells += MoreTextItem("Reset filters",
                            onClicked = {
                                model.filterSelection.onNext(false)
                            })

                        // The button offers the opposite of the current filter: with clipped on it
                        // emits false, otherwise true, and both log the same event.
                        cells += when {
                            model.isClippedFilter() ->
                                MoreTextItem("Show New Coupons",
                                    onClicked = {
                                        Analytics.logEvent("All Offers Viewed", "Offers Filter Clipped Clicked")
                                        model.filterSelection.onNext(false)
                                    })
                            else -> MoreTextItem("Show Clipped Coupons",
                                onClicked = {
                                    Analytics.logEvent("All Offers Viewed", "Offers Filter Clipped Clicked")
                                    model.filterSelection.onNext(true)
                                })
                        }
                    } else {
                        // Exactly one filter row is inserted below the banner, ahead of the
                        // coupons appended afterwards.
                        if (model.isClippedFilter()) {
                            cells.add(1, MoreTextItem("Search in New Coupons",
                                onClicked = {
                                    Analytics.logEvent("All Offers Viewed", "Offers New Coupons Checked")
                                    model.presenter.setClippedOnly(false)
                                }))
                        } else {

                            // With no user, the click passes the empty Option on to
                            // publishRewardsId.
                            if (!userResult.isSome()) {
                                cells.add(1, MoreTextItem("Sign In to see Clipped Coupons",
                                    onClicked = {
                                        model.presenter.publishRewardsId(userResult)
                                    }))
                            } else {
                                val user = userResult.getOrNull()
                                // Only a present user whose hasMembership() is false gets this
                                // prompt; true or a null user falls through to the clipped search.
                                if (user?.hasMembership() == false) {
                                    cells.add(1, MoreTextItem("GEAC to see Clipped Coupons",
                                        onClicked = {
                                            model.presenter.publishRewardsId(userResult)
                                        }))
                                } else {
                                    cells.add(1, MoreTextItem("Search in Clipped Coupons",
                                        onClicked = {
                                            Analytics.logEvent("All Offers Viewed", "Offers Clipped Coupons Checked")
                                            model.presenter.setClippedOnly(true)
                                        }))
                                }
                            }

                        }

                        cells += coupons
                    }

                    // A failed or still-loading page result counts as no page, so the loading-more
                    // row is skipped.
                    val page = if (pageResult.isFailure || pageResult.isLoading) null else pageResult.getOrNull()
                    // The clamped difference is positive only when fewer coupons are loaded than
                    // numberOfCoupons: 50 total with 20 loaded gives 30 and shows the row, while
                    // 50 with 50 gives 0 and hides it.
                    if (page != null && page.isLoadingMore &&
                        maxOf(page.numberOfCoupons - page.coupons.size, 0) > 0
                    ) {
                        cells += ListTextItem("Loading more coupons ... ", topPadding = 16, bottomPadding = 16)
                    }
                }
                else -> {
                    // The error is logged and is also shown inline. The filter toggle
                    // stays available so the user can switch views after a failure.
                    ErrorLogger.log(error, "When loading coupons")
                    // After an error, the filter toggle skips the sign-in and membership checks
                    // made in the non-empty case.
                    if (model.isClippedFilter()) {
                        cells.add(1, MoreTextItem("Search in New Coupons",
                            onClicked = {
                                Analytics.logEvent("All Offers Viewed", "Offers New Coupons Checked")
                                model.presenter.setClippedOnly(false)
                            }))
                    } else {
                        cells.add(1, MoreTextItem("Search in Clipped Coupons",
                            onClicked = {
                                Analytics.logEvent("All Offers Viewed", "Offers Clipped Coupons Checked")
                                model.presenter.setClippedOnly(true)
                            }))
                    }

                    cells += ListTextItem("Error: ${error.localizedMessage}")

                    // Retry re-applies the current clipped flag through the view model, leaving
                    // the filter unchanged.
                    cells += MoreTextItem("Try Again",
                        onClicked = {
                            model.refreshFilter()
                        }
                    )
                }
            }
        }

}
