package com.elnobex.offers.ui

import com.google.android.material.button.MaterialButton
import xi.ItemAdapter

/**
 * What the coupon filter sheet shows, kept while the catalog runs so an open sheet follows the
 * categories as they change: the category rows, the results label and the sheet's results button,
 * and whether only clipped coupons are shown.
 */
internal object FilterCouponsDialog {
    /**
     * One adapter lives as long as the app, so every sheet that opens shows the same rows.
     */
    val shared = ItemAdapter()
    var results: String? = null
    var resultsButton: MaterialButton? = null
    var clipped = false
}
