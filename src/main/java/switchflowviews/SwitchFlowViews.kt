/*
 * Builds the rows of the perks switch flow. Each data class is an ItemData whose uniqueId is made
 * from its fields. Each holder extends SwitchFlowRow, inflates its layout, and in bind takes the
 * data from the matching item type. The shared text helper hides a view that has no text, and the
 * image helper loads a URL with Glide, so a row shows only the parts its data fills.
 */
package switchflowviews

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnobex.commons.core.R
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowAdItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideBenefitItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideFooterItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideHeaderItem
import ei.setOnClick
import fj.ListRowView
import xi.ItemData
import xi.ListItem

/** A row of the perks switch flow built from the layout [layoutRes]. */
abstract class SwitchFlowRow(parent: ViewGroup, layoutRes: Int) : ListRowView(parent.context, layoutRes) {
    /**
     * Returns the TextView so a caller can chain on it, as the ad's button does with setOnClick.
     */
    protected fun text(id: Int, value: CharSequence?, color: Int? = null) = findViewById<TextView>(id).apply {
        text = value
        // An empty string hides the view, just as null does.
        visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        // A null color leaves whatever color the layout or an earlier bind set.
        color?.let { setTextColor(it) }
    }

    protected fun image(id: Int, url: String?) = findViewById<ImageView>(id).let { Glide.with(it).load(url).into(it) }
}

/** An ad for the switch: image, title, description and a button that sends [actionType] to the item's onAction. */
data class AdItemData(
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val buttonText: String?,
    val actionType: String,
) : ItemData {
    /**
     * Two ads with the same actionType get the same id.
     */
    override val uniqueId get() = "SwitchFlowAd$actionType"
}

class AdViewHolder(parent: ViewGroup) : SwitchFlowRow(parent, R.layout.switch_flow_ad_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksSwitchFlowAdItem) return
        val data = item.data
        // The row is hidden while the item has no data and is shown again when a later bind brings
        // some.
        visibility = if (data == null) GONE else VISIBLE
        if (data == null) return
        image(R.id.switch_flow_image, data.imageUrl)
        text(R.id.switch_flow_title, data.title)
        text(R.id.switch_flow_text, data.description)
        text(R.id.switch_flow_button, data.buttonText).setOnClick { item.onAction?.invoke(data.actionType) }
    }
}

/** The top of a slide: the program's logo and the slide title. */
data class HeaderItemData(val logoImageUrl: String, val title: String, val textColor: Int) : ItemData {
    override val uniqueId get() = "SwitchFlowHeader$title"
}

class HeaderViewHolder(parent: ViewGroup) : SwitchFlowRow(parent, R.layout.switch_flow_header_item) {
    override fun bind(item: ListItem) {
        // For another item type or null data, bind returns early and the view keeps what it showed
        // before.
        val data = (item as? PerksSwitchFlowSlideHeaderItem)?.data ?: return
        image(R.id.switch_flow_image, data.logoImageUrl)
        text(R.id.switch_flow_title, data.title, data.textColor)
    }
}

/** One benefit of a slide: its image, title and description. */
data class BenefitItemData(val imageUrl: String, val title: String?, val description: String, val textColor: Int) : ItemData {
    /**
     * A null title enters the template as the text null; for example, image a.png with no title
     * gives SwitchFlowBenefita.pngnull.
     */
    override val uniqueId get() = "SwitchFlowBenefit$imageUrl$title"
}

class BenefitViewHolder(parent: ViewGroup) : SwitchFlowRow(parent, R.layout.switch_flow_benefit_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksSwitchFlowSlideBenefitItem)?.data ?: return
        image(R.id.switch_flow_image, data.imageUrl)
        text(R.id.switch_flow_title, data.title, data.textColor)
        text(R.id.switch_flow_text, data.description, data.textColor)
    }
}

/** The text under a slide's benefits. */
data class FooterItemData(val bottomText: String, val textColor: Int) : ItemData {
    /**
     * The id is constant, so every footer has the same id.
     */
    override val uniqueId get() = "SwitchFlowFooter"
}

class FooterViewHolder(parent: ViewGroup) : SwitchFlowRow(parent, R.layout.switch_flow_footer_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksSwitchFlowSlideFooterItem)?.data
        // The as? cast also yields null for any other item type, so such an item hides the row
        // instead of leaving it as it was.
        visibility = if (data == null) View.GONE else View.VISIBLE
        if (data != null) text(R.id.switch_flow_text, data.bottomText, data.textColor)
    }
}
