/*
 * Gives typed access to the gift-card screen's views. Every field is looked up once, when the
 * binding is created, through requireChild on the root. The constructor is private, so an instance
 * comes only from inflating the layout or from binding a view that was already inflated. Callers
 * then toggle the groups and wire up the buttons through these fields.
 */
package bk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.elnobex.giftcards.R
import ei.requireChild

/**
 * View binding of res/layout/gift_cards.xml: the shop page, its progress bar, the loading screen
 * (two variants) and the login and refresh prompts.
 */
class GiftCardsBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Each of these lookups runs in the constructor, so every id has to be present in the layout
     * the binding wraps.
     */
    @JvmField val webView: WebView = rootView.requireChild(R.id.web_view)
    @JvmField val progressBar: ProgressBar = rootView.requireChild(R.id.progress_bar)
    @JvmField val progressAnimation: LottieAnimationView = rootView.requireChild(R.id.progress_animation)
    @JvmField val progressAnimation2: LottieAnimationView = rootView.requireChild(R.id.progress_animation2)
    @JvmField val loadingGroup: Group = rootView.requireChild(R.id.loading_group)
    @JvmField val loadingGroup2: Group = rootView.requireChild(R.id.loading_group2)
    @JvmField val loadingImage: ImageView = rootView.requireChild(R.id.loading_image)
    @JvmField val loadingText: TextView = rootView.requireChild(R.id.loading_text)
    @JvmField val loginPromptGroup: Group = rootView.requireChild(R.id.login_prompt_group)
    @JvmField val loginPromptLoginButton: Button = rootView.requireChild(R.id.login_prompt_login_button)
    @JvmField val loginPromptRegisterButton: Button = rootView.requireChild(R.id.login_prompt_register_button)
    @JvmField val refreshPromptGroup: Group = rootView.requireChild(R.id.refresh_prompt_group)
    @JvmField val refreshPromptButton: Button = rootView.requireChild(R.id.refresh_prompt_button)

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.gift_cards, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = GiftCardsBinding(view as ConstraintLayout)
    }
}
