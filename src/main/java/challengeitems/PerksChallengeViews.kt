/*
 * Defines the list rows for perks challenges: the alert card, the single challenge, the horizontal
 * list of challenges, and the details page's header, description, disclaimer, goal, progress and
 * debug override rows. Each row's bind checks that the item is the type it expects, then copies
 * the item's data into the row's views and forwards taps to the item's callbacks. The nested list
 * wraps each challenge in its own item, with a callback that reports which challenge was picked.
 * Goal rows take their colours, check mark, strike-through and button visibility from a status
 * derived from the goal's state.
 */
package challengeitems

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cj.bindOverrideSpinner
import com.bumptech.glide.Glide
import com.elnobex.commons.core.R
import com.elnobex.core.perks.challenge.model.PerksChallengeGoalStatus
import com.elnobex.core.perks.challenge.model.PerksChallengeOverrideConfig
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeAlertItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsDescriptionItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsDisclaimerItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsGoalItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsGoalItemStatus
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsHeaderItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsOverrideItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsProgressItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeDetailsProgressView
import com.elnobex.core.perks.challenge.ui.item.PerksChallengeItem
import com.elnobex.core.perks.challenge.ui.item.PerksChallengesItem
import ei.setOnClick
import fj.ListRowView
import xi.ItemAdapter
import xi.ItemView
import xi.ListItem

/**
 * Glide is given the URL as it is, even when it is null, and loads the result into this image
 * view.
 */
private fun ImageView.load(url: String?) = Glide.with(this).load(url).into(this)

/** An alert about a challenge: image, title, text, a button for the primary action and a close icon for the secondary one. */
class PerksChallengeAlertItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_alert_item) {
    // An item of the wrong type returns early, which leaves the row showing whatever it was last
    // bound to.
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeAlertItem) return
        findViewById<ImageView>(R.id.challenge_image).load(item.data.imageUrl)
        text(R.id.challenge_title).text = item.data.title
        text(R.id.challenge_text).text = item.data.description
        text(R.id.challenge_button).apply {
            text = item.data.buttonText
            setOnClick { item.onPrimaryAction() }
        }
        findViewById<View>(R.id.challenge_close).setOnClick { item.onSecondaryAction() }
    }
}

/** One challenge: image, title, subtitle, the goals reached and the perks it pays; tapping it calls the item's onClick. */
class PerksChallengeItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeItem) return
        val data = item.data
        findViewById<ImageView>(R.id.challenge_image).load(data.imageUrl)
        text(R.id.challenge_title).text = data.title
        text(R.id.challenge_text).text = data.subtitle
        // The format arguments are the number of goals reached first and the total second, so 2 of
        // 5 passes 2 and then 5.
        text(R.id.challenge_goals).text = context.getString(R.string.perks_challenge_goals, data.achievedGoalCount, data.goalCount)
        text(R.id.challenge_button).text = context.getString(R.string.perks_challenge_reward, data.rewardPerks)
        // The listener is set on the whole row rather than on a single child view.
        setOnClick { item.onClick() }
    }
}

/** The challenges under their title, side by side; picking one hands it to the item's onItemSelected. */
class PerksChallengesItemView(context: Context) : LinearLayout(context), ItemView {
    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f) }
    /**
     * One adapter is created per view and used again on every bind, which only hands it a new
     * list.
     */
    private val adapter = ItemAdapter()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(title)
        addView(RecyclerView(context).also {
            // A horizontal layout in normal order, so the challenges run from left to right.
            it.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            it.adapter = adapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun bind(item: ListItem) {
        if (item !is PerksChallengesItem) return
        title.text = item.data.title
        // Each lambda captures its own challenge along with the item from this bind, so a tap
        // reports that challenge to that item's onItemSelected.
        adapter.submitList(item.data.challenges.map { challenge -> PerksChallengeItem(challenge, { item.onItemSelected(challenge) }) })
    }
}

class PerksChallengeDetailsHeaderItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeDetailsHeaderItem) return
        findViewById<ImageView>(R.id.challenge_image).load(item.data.imageUrl)
        text(R.id.challenge_title).text = item.data.title
        text(R.id.challenge_text).text = item.data.subtitle
        // The header reuses the challenge row layout, so it hides the goals line and the perks
        // button that the header has no data for.
        text(R.id.challenge_goals).visibility = GONE
        text(R.id.challenge_button).visibility = GONE
    }
}

class PerksChallengeDetailsDescriptionItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_text_item) {
    override fun bind(item: ListItem) {
        // There is no else branch, so a row given an item of another type keeps its old text.
        if (item is PerksChallengeDetailsDescriptionItem) text(R.id.challenge_text).text = item.data.text
    }
}

/** The challenge's small print. */
class PerksChallengeDetailsDisclaimerItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_text_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeDetailsDisclaimerItem) return
        text(R.id.challenge_text).apply {
            text = item.data.text
            // The 11 sp size is set on every bind. The description row shares this layout but
            // leaves the layout's own size in place.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
    }
}

/** A goal in the style of its status: in progress with its button, or completed, checked and crossed out. */
class PerksChallengeDetailsGoalItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_goal_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeDetailsGoalItem) return
        // Only ACHIEVED counts as completed, and every other goal status is shown as in progress.
        val status = if (item.data.status == PerksChallengeGoalStatus.ACHIEVED) PerksChallengeDetailsGoalItemStatus.COMPLETED
            else PerksChallengeDetailsGoalItemStatus.IN_PROGRESS
        setBackgroundColor(ContextCompat.getColor(context, status.backgroundColorResId))
        findViewById<ImageView>(R.id.challenge_goal_check).apply {
            setBackgroundResource(status.checkboxBackgroundColorResId)
            setColorFilter(ContextCompat.getColor(context, status.checkboxColorResId))
            // Passing resource 0 clears the image, so an in-progress goal shows no check mark.
            setImageResource(if (status.goalCompletedImageVisible) R.drawable.ic_check else 0)
        }
        text(R.id.challenge_title).apply {
            text = item.data.department
            setTextColor(status.textColorProvider(context))
            // The strike-through bit is either set or cleared explicitly, so rebinding a row never
            // leaves it from an earlier completed goal.
            paintFlags = if (status.textCrossedOut) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            typeface = if (status.textBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        text(R.id.challenge_text).text = item.data.description
        text(R.id.challenge_button).apply {
            text = item.data.buttonText
            // The click listener is set even while the button is hidden.
            visibility = if (status.buttonVisible) VISIBLE else GONE
            setOnClick { item.onClick() }
        }
    }
}

/** The goals reached as checked steps, one step per goal. */
class PerksChallengeDetailsProgressItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_challenge_progress_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeDetailsProgressItem) return
        text(R.id.challenge_text).text = item.data.text
        // The total comes first and the number reached second, so 2 of 5 goals calls
        // setProgress(5, 2).
        findViewById<PerksChallengeDetailsProgressView>(R.id.challenge_progress).setProgress(item.data.goalCount, item.data.achievedGoalCount)
    }
}

/** Debug row: picks the challenge fixtures the app shows instead of the server's challenges. */
class PerksChallengeDetailsOverrideItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.override_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksChallengeDetailsOverrideItem) return
        text(R.id.override_label).setText(R.string.perks_challenge_override_label)
        // Passes every override value, the one currently in force, and the item's callback for
        // when a new value is picked.
        bindOverrideSpinner(findViewById(R.id.override_spinner), PerksChallengeOverrideConfig.values(), item.data.config, item.onConfigSelected)
    }
}
