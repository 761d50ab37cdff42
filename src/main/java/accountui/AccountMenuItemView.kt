/*
 * Builds an account menu row by hand as a FrameLayout that inflates the shared menu row layout
 * into itself. bind then copies an AccountMenuItem's title and icon into it and wires the tap.
 */
package accountui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnobex.account.R
import com.elnobex.account.item.AccountMenuItem
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** A row of an account menu group: its title and icon; a tap runs the item's action. */
@SuppressLint("ViewConstructor")
class AccountMenuItemView(parent: ViewGroup) : FrameLayout(parent.context), ItemView {
    init {
        // Rows span the list's width and take their content's height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.account_menu_item, this, true)
    }

    override fun bind(item: ListItem) {
        if (item !is AccountMenuItem) return
        findViewById<TextView>(R.id.title).text = item.title
        findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
        // onClick may be null; such a row takes taps but does nothing.
        setOnClick { item.onClick?.invoke() }
    }
}
