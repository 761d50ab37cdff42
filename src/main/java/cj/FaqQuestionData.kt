package cj

import android.view.View
import android.view.ViewGroup
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.FaqSectionItem
import ei.setOnClick
import fj.ListRowView
import xi.ItemData
import xi.ListItem

/** One FAQ entry: its [question], and its [answer] shown only while [showAnswer]. */
data class FaqQuestionData(
    val id: String,
    val question: String,
    val answer: String,
    val showAnswer: Boolean = false,
) : ItemData {
    /**
     * The question id is part of the id, so two questions with the same id are taken for one item.
     */
    override val uniqueId get() = "FaqQuestion$id"
}

/** A FAQ question; tapping it sends its id to the item's processor, which expands or collapses its answer. */
class FaqQuestionView(parent: ViewGroup) : ListRowView(parent.context, R.layout.faq_question_item) {
    override fun bind(item: ListItem) {
        if (item !is FaqQuestionItem) return
        val data = item.data
        text(R.id.faq_question_text).text = data.question
        text(R.id.faq_answer_text).apply {
            text = data.answer
            // The answer takes no space at all while collapsed.
            visibility = if (data.showAnswer) View.VISIBLE else View.GONE
        }
        // The arrow points the other way (180 degrees) while the answer is open.
        findViewById<View>(R.id.faq_question_arrow).rotation = if (data.showAnswer) 180f else 0f
        // The row doesn't toggle itself; the answer only shows or hides when the item is bound
        // again with a new showAnswer.
        setOnClick { item.questionClickedSubject.onNext(data.id) }
    }
}

/** The title above a group of FAQ questions. */
class FaqSectionView(parent: ViewGroup) : ListRowView(parent.context, R.layout.faq_section_item) {
    override fun bind(item: ListItem) {
        if (item is FaqSectionItem) text(R.id.faq_section_title).text = item.title
    }
}
