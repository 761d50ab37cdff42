package cj

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksAmountItem
import com.elnobex.commons.ui.item.PerksAmountItemClickAction
import com.elnobex.commons.ui.item.PerksHeaderImageItem
import ei.setOnClick
import fj.ListRowView
import xi.ItemData
import xi.ListItem

/** The user's perks: [points], and what they are worth ([valueText], e.g. "$5 off") when known. */
data class PerksAmountData(val points: Long, val valueText: String? = null) : ItemData {
    /**
     * The id is fixed, so every perks amount counts as the same item.
     */
    override val uniqueId get() = "PerksAmountData"
}

/** Shows the perks points and their worth, under a "My Perks" title when the item asks for it. */
class PerksAmountView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_amount_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksAmountItem) return
        // The title only shows when the item asks for it.
        text(R.id.perks_amount_title).visibility = if (item.topNavigationVisible) View.VISIBLE else View.GONE
        text(R.id.perks_amount_points).text = context.getString(R.string.perks_amount_points, item.data.points)
        text(R.id.perks_amount_value).apply {
            text = item.data.valueText
            // With no worth known the line takes no space.
            visibility = if (item.data.valueText != null) View.VISIBLE else View.GONE
        }
        // The chevron only shows when the row can be tapped.
        findViewById<View>(R.id.perks_amount_chevron).visibility = if (item.onClick != null) View.VISIBLE else View.GONE
        // The click is set on every bind, so a reused row acts on the item bound last.
        setOnClick(PerksAmountItemClickAction(item))
    }
}

/** The banner image at the top of the perks details. */
data class PerksHeaderImageData(val imageUrl: String) : ItemData {
    override val uniqueId get() = "PerksHeaderImageData"
}

class PerksHeaderImageView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_header_image_item) {
    override fun bind(item: ListItem) {
        // Items of another type leave the image as it was.
        val data = (item as? PerksHeaderImageItem)?.data ?: return
        val image = findViewById<ImageView>(R.id.perks_header_image)
        Glide.with(image).load(data.imageUrl).into(image)
    }
}
