/*
 * Gives typed access to the loyalty card advert screen. Both inflate overloads inflate the layout
 * and end in bind, which casts the result to ScrollView and builds the binding through the private
 * constructor. That constructor fills each field from the root by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import ei.requireChild

/** View binding of res/layout/activity_advantage_card_advertisement.xml: the loyalty card advert, with the link and sign-up buttons. */
class ActivityAdvantageCardAdvertisementBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    /**
     * These initialisers run in declaration order while the constructor runs, so every one of
     * these ids must already be present when bind is called.
     */
    @JvmField val headerAdv: PrimaryHeaderItemView = rootView.requireChild(R.id.header_adv)
    @JvmField val imageViewPerks: ImageView = rootView.requireChild(R.id.image_view_perks)
    @JvmField val getEverythingInfo: TextView = rootView.requireChild(R.id.get_everything_info)
    @JvmField val earnInfo: TextView = rootView.requireChild(R.id.earn_info)
    @JvmField val linkCardButton: Button = rootView.requireChild(R.id.link_card_button)
    @JvmField val createCardButton: Button = rootView.requireChild(R.id.create_card_button)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with a null parent and attach off, which makes LayoutInflater return the
         * inflated root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_advantage_card_advertisement, parent, attachToParent))

        /**
         * The cast fails with ClassCastException for any view that is not a ScrollView.
         */
        @JvmStatic
        fun bind(view: View) = ActivityAdvantageCardAdvertisementBinding(view as ScrollView)
    }
}
