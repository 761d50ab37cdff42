package cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnobex.wallet.R
import com.elnobex.wallet.ui.GiftCardGroupViewLabelClick
import com.elnobex.wallet.ui.GiftCardGroupViewImageClick

/**
 * One group of the wallet's card stack: a strip with the group's [title], total [value] and card
 * count over the card's picture. In the stack only the strip of a lower card shows, [topMargin] dp.
 */
class StackedGiftCardView(
    context: Context,
    title: String,
    cardImageURL: String,
    value: String,
    itemCount: Int,
    onCategoryClicked: () -> Unit,
    onGiftCardClicked: () -> Unit,
) : FrameLayout(context) {
    /**
     * In dp, not pixels: convert before using it as a margin.
     */
    val topMargin = 64

    /**
     * Inflated with this as parent but not attached, so the layout's params apply. It is added in
     * init.
     */
    private val card = LayoutInflater.from(context).inflate(R.layout.wal_stacked_gift_card, this, false)

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(card)
        card.findViewById<TextView>(R.id.stacked_card_title).text = title
        card.findViewById<TextView>(R.id.stacked_card_value).text = value
        // itemCount picks the plural form and also fills the number, e.g. 1 gives the singular
        // text.
        card.findViewById<TextView>(R.id.stacked_card_count).text = resources.getQuantityString(R.plurals.wal_card_count, itemCount, itemCount)
        val image = card.findViewById<ImageView>(R.id.stacked_card_image)
        // The gift-card icon shows while the picture loads and stays if the URL fails.
        Glide.with(image).load(cardImageURL).placeholder(R.drawable.ic_gift_card_blue_icon).error(R.drawable.ic_gift_card_blue_icon).into(image)
        // The strip and the picture have separate actions: the strip opens the category, the
        // picture the card.
        card.findViewById<ViewGroup>(R.id.stacked_card_strip).setOnClickListener(GiftCardGroupViewLabelClick(onCategoryClicked))
        image.setOnClickListener(GiftCardGroupViewImageClick(onGiftCardClicked))
    }

    /**
     * Only the bottom padding changes. The other sides keep their current values.
     */
    fun setCardBottomPadding(px: Int) = card.setPadding(card.paddingLeft, card.paddingTop, card.paddingRight, px)
}
