/*
 * Shows one coupon row from a GoCouponTailItem in an inflated layout that is this view's only
 * child. bind fills the title, description and expiry line from the item's coupon. It then picks
 * the clip button's look and tap action from the login, membership and clipped flags, and loads
 * the coupon image with Glide. Most visibility, text and listener values are set on every call,
 * because a view passed to bind may have shown another item before.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.elnobex.offers.R

import ei.asHtml
import ei.hexColor
import ei.setOnClick as onClick

import databinding.GoCouponsItemSoonLayoutBinding

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

import xi.ItemView
import xi.ListItem

class GoOfferTailItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ItemView {

    companion object {
        /**
         * Passed as drawable resource ids, where 0 means no drawable, so only the left side of the
         * clip button gets an icon.
         */
        private const val defaultIndex = 0
    }

    /**
     * Inflated with attachToRoot false and added in init, so the layout root becomes this
     * LinearLayout's single child.
     */
    val binding: GoCouponsItemSoonLayoutBinding =
        GoCouponsItemSoonLayoutBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }

    override fun bind(item: ListItem) {
        if (item is GoCouponTailItem) {
            // A null coupon, null summary or whitespace-only summary hides both the title and the
            // description.
            val isSummaryVisible = item.coupon?.summary?.isNotBlank() == true
            if (isSummaryVisible) {
                binding.couponTitle.text = item.coupon?.summary
            }
            binding.couponTitle.visibility =
                if (isSummaryVisible) View.VISIBLE else View.GONE
            binding.couponText.visibility =
                if (isSummaryVisible) View.VISIBLE else View.GONE
            // Set even when hidden, so the text is already in place if a later bind shows it.
            binding.couponText.text = item.coupon?.description
            val now = LocalDateTime.now()
            // Inside run, this is the nullable expiry value, so the null check below decides
            // whether an expiry line appears.
            item.coupon?.expiryDate.run {
                if (this != null) {
                    binding.couponExp.visibility = View.VISIBLE
                    // Past the start of the expiry day
                    if (now.isAfter(withHour(0)?.withMinute(0))) {
                        val errorColorCode =
                            binding.root.context.hexColor(R.color.error_red)
                            binding.couponExp.text =
                                ("Exp: <font color=\"#$errorColorCode\">Today</font> ${format(
                                    DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                                )}").asHtml()
                    } else {
                        binding.couponExp.text = "Exp: ${format(
                            DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                        )}"
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the expiry line's space, so rows without an
                    // expiry keep the same layout.
                    binding.couponExp.visibility = View.INVISIBLE
                }
            }
            binding.couponSubtitle.text = null
            // A tap on the row does nothing while the coupon is null.
            binding.containerCoupon.onClick {
                item.coupon?.let {
                    item.onClicked(it)
                }
            }
            if (item.userLogin) {
                binding.clip.visibility = View.VISIBLE
                binding.signin.visibility = View.GONE
            } else {
                // When logged out, the clip button keeps its space but is hidden, and the sign-in
                // button is shown in its place.
                binding.clip.visibility = View.INVISIBLE
                binding.signin.visibility = View.VISIBLE
            }
            binding.signin.onClick {
                item.onSignInClicked()
            }
            if (item.coupon?.clipped == true && item.hasMembership) {
                binding.clip.setBackgroundResource(R.drawable.coupon_clipped_background)
                binding.clip.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_scissors_white, defaultIndex, defaultIndex, defaultIndex
                )
                // Replaces any listener left from an earlier bind, so tapping an already clipped
                // coupon does nothing.
                binding.clip.setOnClickListener { }
            } else {
                binding.clip.setBackgroundResource(R.drawable.coupon_not_clipped_background)
                binding.clip.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_scissors, defaultIndex, defaultIndex, defaultIndex
                )
                // Members who have not clipped the coupon get the same onClicked action as the
                // row. Everyone else is sent to sign-in.
                if (item.hasMembership) {
                    binding.clip.setOnClickListener {
                        item.coupon?.let { coupon -> item.onClicked(coupon) }
                    }
                } else {
                    binding.clip.setOnClickListener { item.onSignInClicked() }
                }
            }
            binding.couponImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The placeholder is used for both loading and failure, so a null imageUrl or a failed
            // load also shows it.
            Glide.with(binding.couponImage)
                .load(item.coupon?.imageUrl)
                .placeholder(item.imagePlaceholder)
                .error(item.imagePlaceholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.couponImage)
        }
    }

}
