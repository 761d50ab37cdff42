/*
 * Renders one coupon card for a GoCouponSmallItem. The layout is inflated once, when the view is
 * constructed, and its binding is kept. Each later bind call fills that binding from the item. The
 * clip button's look and click target come from three states: signed out, already clipped, or not
 * clipped. The not-clipped state splits again on membership. All clicks go back through callbacks
 * held on the item, so the view keeps no coupon state of its own.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.elnobex.offers.R
import databinding.GoCouponsItemSoonLayoutBinding
import ei.clickWithDebounce
import xi.ItemView
import xi.ListItem

class GoOfferSoonItemView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr),
        ItemView {
        // This is created during construction, after the LinearLayout superclass is set up, so the
        // child layout exists before any bind call.
        val binding: GoCouponsItemSoonLayoutBinding = inflateTemplate()

        companion object {
            // Used as the resource id meaning no drawable for the top, right and bottom compound
            // drawable slots.
            private const val zero = 0
        }

        private fun inflateTemplate(): GoCouponsItemSoonLayoutBinding =
            GoCouponsItemSoonLayoutBinding.bind(
                LayoutInflater.from(
                    context,
                ).inflate(
                    R.layout.go_coupons_item_soon_layout,
                    this,
                    false,
                ).also {
                    // With attachToRoot set to false, inflate returns the layout's own root, which
                    // is added here by hand so that bind receives that root rather than this view.
                    addView(it)
                },
            )

        // Only GoCouponSmallItem is handled; any other ListItem leaves the view as it was last
        // bound.
        override fun bind(item: ListItem) {
            when (item) {
                is GoCouponSmallItem -> {
                    // When the summary is null or blank, the old text stays in place, but the
                    // title is hidden on the next statement.
                    if (item.coupon?.summary?.isNotBlank() == true) {
                        binding.couponTitle.text = item.coupon.summary
                    }
                    binding.couponTitle.isVisible = item.coupon?.summary?.isNotBlank() == true
                    binding.couponTitle.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white,
                        ),
                    )
                    binding.couponText.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white,
                        ),
                    )
                    // A null or blank description hides the text view.
                    binding.couponText.isVisible = item.coupon?.description?.isNotBlank() == true
                    binding.couponText.text = item.coupon?.description
                    // The card click passes the coupon to onClicked and does nothing when the
                    // coupon is null.
                    binding.containerCoupon.setOnClickListener {
                        item.coupon?.let(item.onClicked)
                    }
                    if (!item.userLogin) {
                        // INVISIBLE, unlike GONE, keeps the clip button's space in the layout
                        // while the sign-in prompt is shown.
                        binding.clip.visibility = View.INVISIBLE
                        binding.signin.isVisible = true
                    } else if (item.coupon?.clipped == true) {
                        binding.clip.isVisible = true
                        binding.signin.isVisible = false
                        binding.clip.setBackgroundResource(R.drawable.coupon_clipped_background)
                        binding.clip.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_scissors_white,
                            zero,
                            zero,
                            zero,
                        )
                        binding.clip.setOnClickListener {
                            item.coupon?.let(item.onClicked)
                        }
                    } else {
                        // A coupon that is not yet clipped gets the not-clipped styling, and its
                        // tap target depends on membership.
                        binding.clip.isVisible = true
                        binding.signin.isVisible = false
                        binding.clip.setBackgroundResource(R.drawable.coupon_not_clipped_background)
                        binding.clip.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_scissors,
                            zero,
                            zero,
                            zero,
                        )
                        // Members clip the coupon through onClipClicked; users without membership
                        // are sent to sign in instead.
                        if (item.hasMembership) {
                            binding.clip.setOnClickListener {
                                item.coupon?.let(item.onClipClicked)
                            }
                        } else {
                            binding.clip.setOnClickListener {
                                item.onSignInClicked.invoke()
                            }
                        }
                    }

                    // This listener is set in every branch, but the prompt is only visible when
                    // the user is signed out.
                    binding.signin.clickWithDebounce {
                        item.onSignInClicked.invoke()
                    }
                    // CENTER_INSIDE scales the image down to fit without cropping, and the
                    // placeholder doubles as the error image, so a failed load shows the same
                    // picture as during loading.
                    binding.couponImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    Glide
                        .with(binding.couponImage)
                        .load(item.coupon?.imageUrl)
                        .placeholder(item.imagePlaceholder)
                        .error(item.imagePlaceholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.couponImage)
                }
            }
        }
    }
