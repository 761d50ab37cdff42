/*
 * Gives typed access to the views of the perks challenge congratulations layout. Both inflate
 * overloads end in bind, which casts the root and fetches each child by id into its field, so
 * callers use the fields instead of searching the view tree.
 */
package nj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.elnobex.core.perks.R
import ei.requireChild

/** View binding of res/layout/activity_perks_challenge_congratulations_alert.xml. */
class ActivityPerksChallengeCongratulationsAlertBinding private constructor(
    private val root: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val perksChallengeCongratulationsAlertActivityAnimation: LottieAnimationView,
    @JvmField val perksChallengeCongratulationsAlertActivityImage: ImageView,
    @JvmField val perksChallengeCongratulationsAlertActivityTitle: TextView,
    @JvmField val perksChallengeCongratulationsAlertActivityDescription: TextView,
    @JvmField val perksChallengeCongratulationsAlertActivityShowPerksButton: Button,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes from the XML are ignored until
         * the caller adds it to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_perks_challenge_congratulations_alert, parent, attachToParent))

        /**
         * The root must be a ConstraintLayout or the cast throws ClassCastException. The six ids
         * are passed in the constructor's parameter order, so a new view needs both a field and an
         * argument at the same position.
         */
        @JvmStatic
        fun bind(view: View) = ActivityPerksChallengeCongratulationsAlertBinding(view as ConstraintLayout,
            view.requireChild(R.id.back_button),
            view.requireChild(R.id.perks_challenge_congratulations_alert_activity_animation),
            view.requireChild(R.id.perks_challenge_congratulations_alert_activity_image),
            view.requireChild(R.id.perks_challenge_congratulations_alert_activity_title),
            view.requireChild(R.id.perks_challenge_congratulations_alert_activity_description),
            view.requireChild(R.id.perks_challenge_congratulations_alert_activity_show_perks_button))
    }
}
