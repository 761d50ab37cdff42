/*
 * A row view that inflates a caller-chosen layout into itself. When it is bound to a
 * CoreAccountItemBasicData item, it fills in the text, click handler and chevron icon.
 */
package com.elnobex.commons.ui.item

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import cj.CoreAccountItemBasicData
import com.elnobex.commons.core.R
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** Basic view layout for Basic item. */
@SuppressLint("ViewConstructor")
class CoreAccountItemBasicView(viewGroup: ViewGroup, @LayoutRes layoutResId: Int) :
    ConstraintLayout(viewGroup.context), ItemView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // With this view as the root, the layout's views attach directly to it, so the id lookups
        // in bind search them.
        inflate(context, layoutResId, this)
    }

    override fun bind(item: ListItem) {
        if (item is CoreAccountItemBasicData) {
            // The layout must contain the three ids used below, because findViewById gives null
            // for a missing one.
            findViewById<TextView>(R.id.core_account_item_basic_view_text).run {
                text = context.getString(item.textResId)
            }
            // The listener is set again on each bind, so a recycled row calls the current item's
            // handler.
            this.findViewById<View>(R.id.core_account_item_basic_view_root).setOnClick {
                item.onClick()
            }
            findViewById<ImageView>(R.id.core_account_item_basic_view_image)
                .setImageResource(R.drawable.ic_chevron_right)
        }
    }
}
