package cj

import android.view.ViewGroup
import android.widget.ProgressBar
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksProContinuationEarnedItem
import com.elnobex.commons.ui.item.PerksProgressImageView
import com.elnobex.commons.ui.item.PerksProgressItem
import com.elnobex.commons.ui.item.PerksProgressToProItem
import fj.ListRowView
import xi.ItemData
import xi.ListItem

/** [points] as a share of [required], 0 to 100; a goal of 0 or less counts as reached. */
internal fun percentOf(points: Long, required: Long): Int =
    if (required <= 0) 100 else (points * 100 / required).coerceIn(0, 100).toInt()

/** Progress to the next reward: [points] earned of the [pointsRequired] that the reward [reward] takes. */
data class PerksProgressData(val points: Long, val pointsRequired: Long, val reward: String) : ItemData {
    override val uniqueId get() = "PerksProgressData"

    // E.g. 150 of 600 points gives 25; 700 of 600 gives 100, never more.
    val progress get() = percentOf(points, pointsRequired)

    // E.g. 600 − 150 = 450 to go; never below 0 once the goal is passed.
    val pointsToGo get() = (pointsRequired - points).coerceAtLeast(0)
}

/** The ring that fills as the points near the next reward, with the points to go. */
class PerksProgressItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_progress_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksProgressItem)?.data ?: return
        // The ring takes the 0 to 100 share.
        findViewById<PerksProgressImageView>(R.id.perks_progress_ring).setProgress(data.progress)
        // Shows the points earned against those needed.
        text(R.id.perks_progress_points).text = context.getString(R.string.perks_progress_points, data.points, data.pointsRequired)
        // Shows what is still to go for the reward, 0 once reached.
        text(R.id.perks_progress_text).text = context.getString(R.string.perks_progress_to_go, data.pointsToGo, data.reward)
    }
}

/** Progress to Pro: [points] earned of the [pointsRequired] that Pro takes by [periodEnd]. */
data class PerksProgressToProData(val points: Long, val pointsRequired: Long, val periodEnd: String) : ItemData {
    override val uniqueId get() = "PerksProgressToProData"

    /**
     * E.g. 300 of 1200 points gives 25; a goal of 0 or less gives 100.
     */
    val progress get() = percentOf(points, pointsRequired)

    /**
     * Never below 0, so a user past the goal sees 0 to go.
     */
    val pointsToGo get() = (pointsRequired - points).coerceAtLeast(0)
}

/**
 * A bar that fills as the points near Pro, with the points to go by the end of the period.
 */
class PerksProgressToProItemView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_progress_to_pro_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksProgressToProItem)?.data ?: return
        // The bar takes the 0 to 100 share.
        findViewById<ProgressBar>(R.id.perks_progress_to_pro_bar).progress = data.progress
        text(R.id.perks_progress_to_pro_text).text = context.getString(R.string.perks_progress_to_pro, data.pointsToGo, data.periodEnd)
    }
}

/** Pro has been earned again for the period ending [periodEnd]. */
data class PerksProContinuationEarnedData(val periodEnd: String) : ItemData {
    /**
     * The id is fixed, so every such item counts as the same item.
     */
    override val uniqueId get() = "PerksProContinuationEarnedData"
}

/**
 * Tells that Pro was earned again, naming when the period ends.
 */
class PerksProContinuationEarnedView(parent: ViewGroup) : ListRowView(parent.context, R.layout.perks_pro_continuation_earned_item) {
    override fun bind(item: ListItem) {
        val data = (item as? PerksProContinuationEarnedItem)?.data ?: return
        text(R.id.perks_pro_continuation_text).text = context.getString(R.string.perks_pro_continuation_earned, data.periodEnd)
    }
}
