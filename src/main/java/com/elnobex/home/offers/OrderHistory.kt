/*
 * Activity that shows WebTokenFragment in history mode. It inflates the order history layout,
 * wraps its root FrameLayout in the coupon detail binding, and adds the fragment with mode
 * "history" under the tag "history".
 */
package com.elnobex.home.offers

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.elnobex.getgo.home.R
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.GetGoBaseViewModel
import databinding.CouponDetailActivityBinding
import java.util.Objects

class OrderHistory : BaseActivity<GetGoBaseViewModel, CouponDetailActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(GetGoBaseViewModel::class.java) { inflater ->
            val view = inflater.inflate(R.layout.order_history_activity, null, false)
            Objects.requireNonNull(view, "rootView")
            // The cast throws ClassCastException if the layout's root is not a FrameLayout; the
            // same view is passed as both binding arguments.
            val layout = view as FrameLayout
            CouponDetailActivityBinding(layout, layout)
        }
        // On recreation the fragment manager restores the fragment already in the container, so a
        // new one is only created on first launch.
        if (savedInstanceState == null) {
            val fragment: Fragment = WebTokenFragment()
            fragment.arguments = Bundle().apply {
                putString("mode", "history")
                putString("code", null)
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment, "history")
            transaction.commit()
        }
    }
}
