/*
 * Inflates one page layout once and fills it from a GiftCardPagedItem on each bind. It loads the
 * card image with Glide, using the gift card icon as placeholder and on error. It sets the
 * position, balance, last check and number texts, and draws the barcode only when moreInfo is set.
 * Taps go to the item's callbacks: the image to onRefresh, the barcode to barcodeRenderer, and the
 * check-balance and remove views to onActionClicked and onDetailsClicked.
 */
package com.elnobex.offers.ui.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.elnobex.wallet.R
import common.BarcodeGenerator
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/**
 * One page of a card group: the card (a tap shows or hides its barcode), its place in the group,
 * balance and number, the barcode (a tap shows it across the screen) and the balance and remove
 * buttons.
 */
internal class GiftCardPagedItemView(context: Context) : FrameLayout(context), ItemView {
    /**
     * Inflated without attaching, then added to this frame in init.
     */
    private val page = LayoutInflater.from(context).inflate(R.layout.wal_gift_card_paged_item, this, false)

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(page)
    }

    private fun text(id: Int) = page.findViewById<TextView>(id)

    override fun bind(item: ListItem) {
        // Any other item type is ignored, leaving the page as it was.
        if (item !is GiftCardPagedItem) return
        val card = item.cardInfo.cardSettlement
        val image = page.findViewById<ImageView>(R.id.paged_card_image)
        Glide.with(image).load(item.cardInfo.cardProduct.imageURL).placeholder(R.drawable.ic_gift_card_blue_icon).error(R.drawable.ic_gift_card_blue_icon).into(image)
        image.setOnClick { item.onRefresh() }
        text(R.id.paged_card_position).text = context.getString(R.string.wal_card_position, item.cardOrderNb, item.allCardsSize)
        text(R.id.paged_card_balance).text = card.balance.toString()
        text(R.id.paged_card_last_check).text = card.balanceLastCheckFormatted
        text(R.id.paged_card_number).text = card.cardNumber
        val barcode = page.findViewById<ImageView>(R.id.paged_card_barcode)
        barcode.visibility = if (item.moreInfo) View.VISIBLE else View.GONE
        if (item.moreInfo) {
            // With no separate barcode value the card number is encoded; a missing format falls
            // back to CODE_128.
            val value = card.barcodeValue ?: card.cardNumber
            val format = item.cardInfo.cardProduct.barcodeFormat ?: BarcodeFormat.CODE_128
            // QR codes are drawn square at 600 x 600; every other format is drawn wide at 900 x
            // 300.
            val bitmap = if (format == BarcodeFormat.QR_CODE) BarcodeGenerator.generate(value, format, 600, 600) else BarcodeGenerator.generate(value, format, 900, 300)
            barcode.setImageBitmap(bitmap)
            barcode.setOnClick { item.barcodeRenderer(it, bitmap, format, value) }
        }
        page.findViewById<View>(R.id.paged_card_check_balance).setOnClick { item.onActionClicked(item.cardInfo) }
        page.findViewById<View>(R.id.paged_card_remove).setOnClick { item.onDetailsClicked(item.cardInfo) }
    }
}
