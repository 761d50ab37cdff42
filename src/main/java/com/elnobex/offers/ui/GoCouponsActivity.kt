/*
 * Uses a bare FrameLayout carrying the container id as its content. On a fresh start it places a
 * GoCouponFragment there. The fragment's CATEGORY_KEY argument is the deep link's category query
 * parameter, or "all" when there is none.
 */
package com.elnobex.offers.ui

import android.os.Bundle
import android.widget.FrameLayout
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.offers.R
import databinding.CouponDetailActivityBinding

/**
 * Hosts the coupon catalog, the eCoupons route: all categories, or with `?category=allwithclipped`
 * only the clipped coupons.
 */
class GoCouponsActivity : BaseActivity<GetGoBaseViewModel, CouponDetailActivityBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(GetGoBaseViewModel::class.java) {
            val frame = FrameLayout(this).apply { id = R.id.container }
            CouponDetailActivityBinding(frame, frame)
        }
        // Skipped on recreation, when the fragment manager restores the fragment already in the
        // container.
        if (savedInstanceState == null) {
            val fragment = GoCouponFragment().apply {
                arguments = Bundle().apply { putString("CATEGORY_KEY", intent.data?.getQueryParameter("category") ?: "all") }
            }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
