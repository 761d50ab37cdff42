/*
 * Renders a HomeScreenNavigateItem as a full-width row, inflated from a layout into this
 * FrameLayout. The constructor inflates once and keeps the binding. Each time the list reuses the
 * view, bind copies the item's text, icon, colours, chevron, separator and click handler onto that
 * binding.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.elnobex.commons.R
import ei.asHtml as formatText
import extensions.dpToPx
import ei.setOnClick
import ei.setWidth
import gi.HomeScreenNavigateBinding
import xi.ItemView
import xi.ListItem

class HomeScreenNavigateView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ItemView {
    val binding: HomeScreenNavigateBinding

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflated with attachToRoot false and then added by hand, so the child still gets layout
        // params from this parent and the binding can wrap that child.
        val view = LayoutInflater.from(context).inflate(R.layout.home_screen_navigate_item_layout, this, false)
        addView(view)

        binding = HomeScreenNavigateBinding.bind(view)
    }

    override fun bind(item: ListItem) {
        // Items of any other type leave the view unchanged.
        if (item is HomeScreenNavigateItem) {
            val context = binding.root.context
            // One colour resource sets both text colours. As a state list, it also tints the
            // chevron and, when shouldTintIcon is set, the icon.
            val colorList = ContextCompat.getColorStateList(context, item.overlayColorResId)

            binding.image.setImageResource(item.imageResId)

            if (item.shouldTintIcon) {
                binding.image.imageTintList = colorList
            } else {
                binding.image.imageTintList = null
            }

            binding.image.visibility = if (item.crushed) View.GONE else View.VISIBLE

            // In crushed mode the icon is hidden and the wrapper is given a fixed width of 64 dp.
            if (item.crushed) {
                binding.wrapper.setWidth(64.dpToPx(context))
            }
            binding.text.text = item.text.formatText()
            // A null text2 hides the second line; otherwise that line gets the text and the
            // overlay colour.
            binding.text2.visibility = if (item.text2 == null) View.GONE else View.VISIBLE

            if (item.text2 != null) {
                binding.text2.text = item.text2
                binding.text2.setTextColor(ContextCompat.getColor(context, item.overlayColorResId))
            }

            binding.text.setTextColor(ContextCompat.getColor(context, item.overlayColorResId))
            // An external link swaps the chevron for an external-link icon; otherwise the
            // right-chevron image is used.
            if (item.externalLink) {
                binding.chevron.visibility = View.VISIBLE
                binding.chevron.setImageResource(com.elnobex.offers.R.drawable.ic_external_link)
            } else {
                binding.chevron.setImageResource(com.elnobex.offers.R.drawable.ic_chevron_right)
            }

            binding.separatorLine1.visibility = if (item.showSeparateLine) View.VISIBLE else View.GONE

            binding.chevron.imageTintList = colorList
            binding.root.background = context.getDrawable(item.backgroundDrawableResId)
            // A null onClicked makes taps do nothing.
            binding.root.setOnClick { item.onClicked?.invoke() }
        }
    }
}
