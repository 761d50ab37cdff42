package com.elnobex.commons.ui.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cj.PrimaryHeaderData
import com.elnobex.commons.core.R
import ei.requireChild
import ei.setOnClick
import logging.ErrorLogger
import xi.ItemView
import xi.ListItem

/**
 * The screen header: the primary action (back or close) at the start, the title, and the secondary
 * action at the end when the data gives it an icon.
 */
class PrimaryHeaderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ItemView {

    private var item: PrimaryHeaderItem? = null
    private val action: ImageView
    private val title: TextView
    private val secondaryAction: ImageView

    init {
        // Default size for when the view is added without its own layout params: full width, and
        // as tall as its content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val root = LayoutInflater.from(context).inflate(R.layout.primary_screen_header, this, true)
        action = root.requireChild(R.id.primary_header_action)
        title = root.requireChild(R.id.primary_header_title)
        secondaryAction = root.requireChild(R.id.primary_header_secondary_action)
    }

    override fun bind(item: ListItem) {
        // Items of any other type are ignored, and the last bound item and views stay as they
        // were.
        if (item !is PrimaryHeaderItem) return
        this.item = item
        val data = item.data
        title.text = data.title
        // Screen readers fall back to the title when the data gives no description.
        title.contentDescription = data.contentDescription ?: data.title
        // Zero means no icon was given, so the back arrow is shown.
        action.setImageResource(if (data.actionIcon != 0) data.actionIcon else R.drawable.ic_arrow_back)
        // INVISIBLE rather than GONE keeps the action's space in the layout when there is no
        // primary action.
        action.visibility = if (item.onPrimaryAction != null) VISIBLE else INVISIBLE
        action.setOnClick { item.onPrimaryAction?.invoke() }
        secondaryAction.visibility = if (data.leadingActionIcon != 0) VISIBLE else GONE
        if (data.leadingActionIcon != 0) secondaryAction.setImageResource(data.leadingActionIcon)
        secondaryAction.setOnClick { item.onSecondaryAction?.invoke() }
        // Zero leaves the current background, so rebinding without a colour keeps the earlier one.
        if (data.backgroundColor != 0) setBackgroundColor(ContextCompat.getColor(context, data.backgroundColor))
    }

    /** Shows [data] with the actions bound last. */
    fun updateData(data: PrimaryHeaderData) = updateData { data }

    /** Shows the data [update] makes of the current data, with the actions bound last. */
    fun updateData(update: (PrimaryHeaderData) -> PrimaryHeaderData) {
        // Before the first bind there is nothing to update, so it is logged and skipped.
        val current = item ?: return ErrorLogger.log("Header not updated")
        bind(PrimaryHeaderItem(update(current.data), current.onPrimaryAction, current.onSecondaryAction))
    }
}
