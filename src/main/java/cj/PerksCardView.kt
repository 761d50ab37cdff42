package cj

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksCardItem
import fj.ListRowView
import xi.ListItem

/** The perks card: the user's name and email, the perks (or a rotate icon in their place) and the barcode with its number. */
class PerksCardView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_card_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksCardItem) return
        // cardColor is used as a colour value, not a resource id.
        findViewById<View>(R.id.perks_card).setBackgroundColor(item.cardColor)
        text(R.id.perks_card_user_name).text = item.userName
        text(R.id.perks_card_email).text = item.emailAddress
        text(R.id.perks_card_perks).apply {
            text = item.perksValue
            // The perks and the rotate icon swap places: exactly one of them shows.
            visibility = if (item.swapPerksWithRotateIcon) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.perks_card_rotate_icon).visibility = if (item.swapPerksWithRotateIcon) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.perks_card_barcode).setImageBitmap(item.image)
        text(R.id.perks_card_barcode_number).text = item.barcodeNumber
        // With no onClick the listener is cleared, so a reused card keeps no earlier action.
        setOnClickListener(item.onClick?.let { onClick -> View.OnClickListener { onClick(it) } })
    }
}

/** A "View My Perks" link row with a chevron. */
class PerksNavigateToView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_navigate_to_item) {
    /**
     * Nothing to bind: the row's content comes from its layout.
     */
    override fun bind(item: ListItem) = Unit
}
