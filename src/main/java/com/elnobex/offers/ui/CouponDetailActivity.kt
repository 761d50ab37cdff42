/*
 * Hosts a coupon detail screen opened by a deep link. The base activity inflates the layout first.
 * The data URI must then have exactly one "offer" path segment; only then is a
 * CouponDetailFragment placed in the container. That fragment receives the link's "id" query
 * parameter as its coupon code, plus any Coupon passed as the intent's serializable "payload"
 * extra.
 */
package com.elnobex.offers.ui

import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.elnobex.offers.R
import com.elnobex.offers.model.Coupon
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.GetGoBaseViewModel
import databinding.CouponDetailActivityBinding
import deeplink.UriPaths
import java.util.Objects

/**
 * Activity hosting the details of a single coupon.
 */
class CouponDetailActivity :
    BaseActivity<GetGoBaseViewModel, CouponDetailActivityBinding>() {

    /**
     * onCreate callback.
     *
     * @param savedInstanceState a [Bundle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda inflates the layout with no parent and passes the root FrameLayout as both
        // arguments of the binding.
        setupBinding(GetGoBaseViewModel::class.java) { layoutInflater ->
            val view = Objects.requireNonNull(
                layoutInflater.inflate(R.layout.coupon_detail_activity, null, false),
                "rootView"
            ) as FrameLayout
            return@setupBinding CouponDetailActivityBinding(view, view)
        }

        val intent = intent
        val data = intent.dataString
        // Only a single "offer" path segment opens the coupon details.
        if (!data.isNullOrEmpty() && Uri.parse(intent.dataString).let { uri ->
                uri.pathSegments.size == 1 && UriPaths.segmentEquals(
                    uri,
                    0,
                    "offer"
                )
            }
        ) {
            // A link such as ".../offer?id=ABC" yields "ABC"; a link without "id" yields an empty
            // string, which is still handed to the fragment.
            val couponCode = Uri.parse(intent.dataString).getQueryParameter("id") ?: ""

            // On recreation the fragment manager restores the earlier fragment, so the transaction
            // runs only on first creation; running it again would swap in a fresh fragment and
            // lose the restored one.
            if (savedInstanceState == null) {
                val supportFragmentManager = supportFragmentManager
                // The safe cast yields null when the extra is absent or not a Coupon; the fragment
                // then loads the coupon by its code alone.
                val coupon: Coupon? = intent.getSerializableExtra("payload") as? Coupon
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, CouponDetailFragment().apply {
                        val fragmentArguments = Bundle()
                        fragmentArguments.putString("couponCode", couponCode)
                        fragmentArguments.putSerializable("coupon", coupon)
                        arguments = fragmentArguments
                    }, null)
                    .commit()
            }
        }
    }
}
