package com.elnobex.commons.ui.item

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cj.AlternativeHeaderData
import cj.CoreAccountItemRefreshPerksData
import cj.FaqQuestionData
import cj.PerksAmountData
import cj.PerksProgressData
import cj.PrimaryHeaderData
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.recycler.item.MoreTextItem
import com.elnobex.model.location.Hour
import fj.OfferingHoursView
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xi.ItemAdapter
import xi.ListItem

@RunWith(RobolectricTestRunner::class)
class ItemViewsTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun sharedRowsBindTheirDataInTheItemAdapter() {
        val calls = mutableListOf<String>()
        val questions = PublishProcessor.create<String>()
        questions.subscribe { calls += "question $it" }
        val items = listOf<ListItem>(
            PrimaryHeaderItem(PrimaryHeaderData("Settings"), { calls += "back" }),
            AlternativeHeaderItem(AlternativeHeaderData("Contact Us", "Let us know how we can help!")),
            AccountItemSeparator(android.R.color.black, 8.0, uniqueId = "spacer"),
            PerksAmountItem(PerksAmountData(1250, "$5 off"), true, { calls += "perks" }),
            CoreAccountItemRefreshPerks(CoreAccountItemRefreshPerksData(RuntimeException()), { calls += "refresh" }),
            FaqQuestionItem(FaqQuestionData("q1", "How do perks work?", "You earn them as you shop."), questions),
            MoreTextItem("Try Again", { calls += "more" }),
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = ItemAdapter() }
        activity.setContentView(list)
        (list.adapter as ItemAdapter).submitList(items)
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val rows = items.indices.map { list.findViewHolderForAdapterPosition(it)!!.itemView }

        assertEquals("Settings", rows[0].text(R.id.primary_header_title))
        rows[0].findViewById<View>(R.id.primary_header_action).performClick()
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.primary_header_secondary_action).visibility)
        assertEquals("Contact Us", rows[1].text(R.id.primary_header_title))
        assertEquals("Let us know how we can help!", rows[1].text(R.id.title_item_title_label))
        assertEquals(8 * activity.resources.displayMetrics.density, rows[2].height.toFloat(), 1f)
        assertEquals("1250 perks", rows[3].text(R.id.perks_amount_points))
        assertEquals("$5 off", rows[3].text(R.id.perks_amount_value))
        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.perks_amount_title).visibility)
        rows[3].performClick()
        rows[4].findViewById<View>(R.id.refresh_perks_button).performClick()
        assertEquals("How do perks work?", rows[5].text(R.id.faq_question_text))
        assertEquals(View.GONE, rows[5].findViewById<View>(R.id.faq_answer_text).visibility)
        rows[5].performClick()
        assertEquals("Try Again", rows[6].text(R.id.more_text))
        rows[6].performClick()
        assertEquals(listOf("back", "perks", "refresh", "question q1", "more"), calls)
    }

    @Test
    fun rowsRebindOnlyWhenWhatTheyShowChanges() {
        val amount = PerksAmountItem(PerksAmountData(10), false)
        assertTrue(amount.areContentsTheSame(PerksAmountItem(PerksAmountData(10), false)))
        assertFalse(amount.areContentsTheSame(PerksAmountItem(PerksAmountData(10), true)))
        assertFalse(amount.areContentsTheSame(PerksAmountItem(PerksAmountData(20), false)))
        // an expanded answer is new content for the same question row
        val processor = PublishProcessor.create<String>()
        val question = FaqQuestionItem(FaqQuestionData("q1", "Q", "A"), processor)
        val expanded = FaqQuestionItem(FaqQuestionData("q1", "Q", "A", showAnswer = true), processor)
        assertEquals(question.uniqueId, expanded.uniqueId)
        assertFalse(question.areContentsTheSame(expanded))
        assertTrue(ListItemSeparator().uniqueId != ListItemSeparator().uniqueId)
    }

    @Test
    fun perksProgressAndStoreHoursText() {
        assertEquals(68, PerksProgressData(340, 500, "$5").progress)
        assertEquals(160, PerksProgressData(340, 500, "$5").pointsToGo)
        assertEquals(100, PerksProgressData(620, 500, "$5").progress)
        assertEquals(0, PerksProgressData(620, 500, "$5").pointsToGo)
        assertEquals(100, PerksProgressData(0, 0, "$5").progress)
        val week = listOf(
            Hour(dayAbbreviated = "Mon", hourDisplay = "7:00 AM - 10:00 PM"),
            Hour(dayAbbreviated = "Sat", isOpenedAllDay = true),
            Hour(label = "Sunday", isClosedAllDay = true),
        )
        assertEquals("Mon: 7:00 AM - 10:00 PM\nSat: Open 24 hours\nSunday: Closed", OfferingHoursView.hoursText(week))
    }
}
