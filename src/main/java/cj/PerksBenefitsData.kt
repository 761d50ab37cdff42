package cj

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksBenefitItem
import com.elnobex.commons.ui.item.PerksBenefitType
import com.elnobex.commons.ui.item.PerksBenefitsItem
import fj.ListRowView
import xi.ItemData
import xi.ListItem
import xi.PerksBenefit

/** The benefits of the user's program under [title], each with the style it is shown in. */
data class PerksBenefitsData(val title: String?, val benefits: List<Pair<PerksBenefit, PerksBenefitType>>) : ItemData {
    /**
     * The id is fixed, so every benefits block counts as the same item.
     */
    override val uniqueId get() = "PerksBenefitsData"
}

/** The benefits title and one benefit row per benefit. */
class PerksBenefitsView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_benefits_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksBenefitsItem)?.data ?: return
        text(R.id.perks_benefits_title).text = data.title
        val list = findViewById<LinearLayout>(R.id.perks_benefits_list)
        // Rows from an earlier bind are removed first; without this each bind would add the
        // benefits again.
        list.removeAllViews()
        // Each benefit gets a new row bound at once; an empty list leaves only the title.
        data.benefits.forEach { (benefit, type) -> list.addView(PerksBenefitView(list).apply { bind(PerksBenefitItem(benefit, type)) }) }
    }
}

/** One benefit: its icon in the colours of its type, its title and description, and a Pro badge for Pro benefits. */
class PerksBenefitView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_benefit_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksBenefitItem) return
        val type = item.perksBenefitType
        findViewById<ImageView>(R.id.perks_benefit_icon).apply {
            // The icon is tinted in its type's colour.
            setColorFilter(ContextCompat.getColor(context, type.iconTintColorResId))
            // Behind the icon is a background in a second colour of the same type.
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, type.iconBackgroundColorResId))
            Glide.with(this).load(item.perksBenefit.imageUrl).into(this)
        }
        text(R.id.perks_benefit_title).text = item.perksBenefit.title
        text(R.id.perks_benefit_description).text = item.perksBenefit.description
        // The badge takes no space unless the type asks for it.
        text(R.id.perks_benefit_pro_badge).visibility = if (type.displayProBadge) View.VISIBLE else View.GONE
    }
}
