/*
 * Holds the order screen's views in one object: inflate builds the layout with no parent and
 * passes it to bind, which fetches thirteen children by id. The Group fields are ConstraintLayout
 * groups, so setting a group's visibility shows or hides all of its referenced views at once. This
 * lets the loading screen and the sign-in and refresh prompts be switched as whole units.
 */
package gi

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.elnobex.getgo.home.R
import ei.requireChild

/**
 * View binding of res/layout/start_order_fragment.xml: the order page with its header, progress,
 * loading screen, and the sign-in and refresh prompts.
 */
class StartOrderFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val header: View,
    @JvmField val headerTitle: TextView,
    @JvmField val titleRightButton: View,
    @JvmField val progressBar: ProgressBar,
    @JvmField val webView: WebView,
    @JvmField val loadingGroup: Group,
    @JvmField val loadingImage: ImageView,
    @JvmField val progressAnimation: LottieAnimationView,
    @JvmField val loginPromptGroup: Group,
    @JvmField val loginPromptLoginButton: View,
    @JvmField val loginPromptRegisterButton: View,
    @JvmField val refreshPromptGroup: Group,
    @JvmField val refreshPromptButton: View,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * With a null parent, the inflater ignores the root element's layout_ attributes, and
         * nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.start_order_fragment, null, false))

        /**
         * Arguments follow the constructor's order; several fields share a type (View, Group), so
         * a swapped id would still compile and bind the wrong view.
         */
        @JvmStatic
        fun bind(view: View) = StartOrderFragmentBinding(
            view as ConstraintLayout,
            view.requireChild(R.id.header),
            view.requireChild(R.id.header_title),
            view.requireChild(R.id.title_right_button),
            view.requireChild(R.id.progress_bar),
            view.requireChild(R.id.web_view),
            view.requireChild(R.id.loading_group),
            view.requireChild(R.id.loading_image),
            view.requireChild(R.id.progress_animation),
            view.requireChild(R.id.login_prompt_group),
            view.requireChild(R.id.login_prompt_login_button),
            view.requireChild(R.id.login_prompt_register_button),
            view.requireChild(R.id.refresh_prompt_group),
            view.requireChild(R.id.refresh_prompt_button),
        )
    }
}
