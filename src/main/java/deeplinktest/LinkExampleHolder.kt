/*
 * Shows one deep-link example as a list row built from the platform's one-line item layout.
 */
package deeplinktest

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.elnobex.account.deeplink.LinkExampleItem
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** A deep-link example row: its title over its URL; a tap picks it. */
@SuppressLint("ViewConstructor")
class LinkExampleHolder(parent: ViewGroup) : FrameLayout(parent.context), ItemView {
    /**
     * Inflating with this view as root and attach set to true adds the row layout to this
     * FrameLayout. The lookup then finds its text view.
     */
    private val text: TextView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this, true)
        .findViewById(android.R.id.text1)

    override fun bind(item: ListItem) {
        if (item !is LinkExampleItem) return
        text.text = item.data.title + "\n" + item.data.url
        // setOnClick replaces the previous listener, so a recycled row reports only its latest
        // example. When onSelected is null, a tap does nothing.
        setOnClick { item.onSelected?.invoke(item.data) }
    }
}
