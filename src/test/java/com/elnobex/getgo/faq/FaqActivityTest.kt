/*
 * Tests the FAQ screen with only the CMS stub: the app is started inside the test with just the
 * CMS endpoint set. The list shows sections followed by their questions. Tapping a question opens
 * its answer, and a search query narrows the list.
 */
package com.elnobex.getgo.faq

import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.FaqSectionItem
import com.elnobex.getgo.open
import com.elnobex.getgo.startApp
import com.elnobex.getgo.waitFor
import com.elnobex.stubs.CmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xi.ItemAdapter

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {
    private val cms = CmsServer()

    @After
    fun stop() = cms.close()

    @Test
    fun theFaqShowsSectionsFiltersAndOpensAnAnswer() {
        startApp(DatoCmsModel.ENDPOINT_KEY to cms.url())
        val activity = open<FaqActivity>("faq")
        val list = activity.binding.recyclerView
        // A function rather than a value, so each call returns the adapter's current list.
        val items = { (list.adapter as ItemAdapter).currentList }
        waitFor { items().isNotEmpty() }
        // Each section title comes before its questions.
        assertEquals(listOf("Orders", "How do I start an order?", "Can I change my pickup time?", "Gift cards", "Where are my gift cards?"),
            items().map { (it as? FaqSectionItem)?.title ?: (it as FaqQuestionItem).data.question })

        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        // Position 1 is the first question, right after the "Orders" section.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { (items()[1] as FaqQuestionItem).data.showAnswer }

        // the search keeps the questions that hold it, under their sections
        activity.binding.searchView.setQuery("wallet", false)
        // Only one question matches "wallet", so the list is left with its section and that
        // question.
        waitFor { items().size == 2 }
        assertEquals("Gift cards", (items()[0] as FaqSectionItem).title)
    }
}
