/*
 * Binds a HomeScreenNavigateRightIconItem into a full-width navigation row. The row shows an icon,
 * an HTML title, an optional second line and a trailing chevron or external-link icon, all
 * coloured from the item's overlay colour over the item's background drawable. Tapping the row
 * calls the item's optional onClicked.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.elnobex.commons.R

import gi.HomeScreenNavigateBinding

import ei.asHtml
import extensions.dpToPx
import ei.setHeight
import ei.setOnClick as onClick

import xi.ItemView
import xi.ListItem

class HomeScreenNavigateAgeRestrictedItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, null, defStyleAttr), ItemView {

    private val binding =
        HomeScreenNavigateBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        addView(binding.root)
    }

    override fun bind(item: ListItem) {
        if (item is HomeScreenNavigateRightIconItem) {

            val context = binding.root.context
            // This one state list tints the chevron always and the icon only when shouldTintIcon
            // is set.
            val stateList = ContextCompat.getColorStateList(context, item.overlayColorResId)

            // A null imageResId becomes 0, which clears the icon instead of loading a resource.
            binding.image.setImageResource(item.imageResId ?: 0)
            if (item.shouldTintIcon) {
                binding.image.imageTintList = stateList
            } else {
                binding.image.imageTintList = null
            }
            // A crushed row hides the icon and fixes the wrapper height at 64 dp, converted to
            // pixels for the current screen.
            binding.image.visibility = if (item.crushed) View.GONE else View.VISIBLE
            if (item.crushed) {
                binding.wrapper.setHeight(64.dpToPx(context))
            }
            binding.text.text = item.text.asHtml()
            // A null text2 hides the second line. Otherwise it gets the same overlay colour as the
            // title.
            binding.text2.visibility = if (item.text2 == null) View.GONE else View.VISIBLE
            item.text2?.let {
                binding.text2.text = it
                binding.text2.setTextColor(ContextCompat.getColor(context, item.overlayColorResId))
            }

            binding.text.setTextColor(ContextCompat.getColor(context, item.overlayColorResId))

            // External links show the external-link icon. Other rows show the right chevron.
            if (item.externalLink) {
                binding.chevron.visibility = View.VISIBLE
                binding.chevron.setImageResource(com.elnobex.offers.R.drawable.ic_external_link)
            } else {
                binding.chevron.setImageResource(com.elnobex.offers.R.drawable.ic_chevron_right)
            }

            binding.chevron.imageTintList = stateList

            binding.root.background = context.getDrawable(item.backgroundDrawableResId)

            // When onClicked is null, the safe call makes a tap do nothing.
            binding.root.onClick { item.onClicked?.invoke() }

        }
    }

}
