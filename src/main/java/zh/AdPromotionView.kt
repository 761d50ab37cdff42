/*
 * Renders ad rows in a list: AdPromotionView draws an AdPromotionItem's ad, and AdRecycleView
 * reuses that drawing for an AdRecycleViewItem, whose ad may be null, in which case the whole row
 * is hidden. Both go through show, which loads the image with Glide, shows the title only when
 * there is one, and sets the tap that opens the link.
 */
package zh

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elnobex.commons.ads.AdPromotionItem
import com.elnobex.commons.ads.AdRecycleViewAdItemMatcher
import com.elnobex.commons.ads.AdRecycleViewAdItemViewProvider
import com.elnobex.commons.core.R
import ei.setOnClick
import fj.ListRowView
import xi.ListItem
import yh.AdItem

/** An ad: its image and title; tapping it opens its link. */
open class AdPromotionView(context: Context) : ListRowView(context, R.layout.ad_promotion_item) {
    override fun bind(item: ListItem) {
        // Any other item type leaves the row as it was before.
        if (item is AdPromotionItem) show(item.adItem)
    }

    protected fun show(ad: AdItem) {
        val image = findViewById<ImageView>(R.id.ad_image)
        Glide.with(image).load(ad.imageUrl).into(image)
        text(R.id.ad_title).apply {
            text = ad.title
            // GONE rather than INVISIBLE, so a missing title takes no space.
            visibility = if (ad.title != null) View.VISIBLE else View.GONE
        }
        // A null link makes the tap do nothing; NEW_TASK lets the start work from a view context
        // that is not an activity.
        setOnClick { ad.link?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
    }
}

/** The ad slot of a list: the ad when there is one, nothing otherwise. */
class AdRecycleViewItem(
    val adItem: AdItem?,
    override val uniqueId: String = "AdRecycleViewItem",
    override val areContentsTheSame: (ListItem) -> Boolean = AdRecycleViewAdItemMatcher(adItem),
    override val viewProvider: (ViewGroup) -> View = AdRecycleViewAdItemViewProvider
) : ListItem()

class AdRecycleView(context: Context) : AdPromotionView(context) {
    override fun bind(item: ListItem) {
        val ad = (item as? AdRecycleViewItem)?.adItem
        // Visibility is set on every bind, so a recycled row that showed an ad is hidden when the
        // new item has none.
        visibility = if (ad != null) View.VISIBLE else View.GONE
        ad?.let { show(it) }
    }
}
