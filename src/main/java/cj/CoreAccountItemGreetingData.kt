/*
 * Describes the account greeting row and draws it. The data object carries the text together with
 * its default diff check and view factory. CoreAccountItemGreetingView inflates its layout into
 * itself once, and each later bind writes the greeting text into that layout.
 */
package cj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.CoreAccountItemGreetingAreContentsTheSame
import com.elnobex.commons.ui.item.CoreAccountItemGreetingViewProvider
import xi.ItemView
import xi.ListItem

/** The greeting at the top of the account screen, e.g. "Hi, Ana". */
class CoreAccountItemGreetingData(
    val greetingText: String?,
    override val uniqueId: String = "CoreAccountItemGreeting",
    override val areContentsTheSame: (ListItem) -> Boolean = CoreAccountItemGreetingAreContentsTheSame(greetingText),
    override val viewProvider: (ViewGroup) -> View = CoreAccountItemGreetingViewProvider()
) : ListItem()

class CoreAccountItemGreetingView(parent: ViewGroup) : FrameLayout(parent.context), ItemView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Passing true attaches the inflated layout to this FrameLayout, so findViewById in bind
        // can reach the text view.
        LayoutInflater.from(context).inflate(R.layout.core_account_item_greeting, this, true)
    }

    override fun bind(item: ListItem) {
        // An item of any other type leaves the text untouched, so a reused view keeps the greeting
        // it showed last.
        if (item is CoreAccountItemGreetingData) findViewById<TextView>(R.id.core_account_item_greeting_text).text = item.greetingText
    }
}
