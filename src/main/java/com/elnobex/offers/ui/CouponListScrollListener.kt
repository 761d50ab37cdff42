package com.elnobex.offers.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import offers.OfferModule

/** Asks for the next page of the catalog's search once the list is scrolled down to its end. */
internal class CouponListScrollListener(
    private val fragment: GoCouponFragment,
    @Suppress("unused") private val context: Context
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only a downward scroll that reaches the bottom asks for more. A null next-page query
        // means the last page is already shown.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            OfferModule.model.getNextPageQuery()?.let { fragment.viewModel.presenter.fetchCoupons(it, false) }
        }
    }
}
