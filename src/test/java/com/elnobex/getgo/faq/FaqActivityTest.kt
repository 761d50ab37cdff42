package com.elnobex.getgo.faq

import com.elnobex.offers.startApp
import com.elnobex.commons.cms.DatoCmsModel
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.FaqSectionItem
import com.elnobex.core.perks.open
import com.elnobex.core.perks.until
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
        val activity = open("faq", FaqActivity::class.java)
        val list = activity.binding.recyclerView
        val items = { (list.adapter as ItemAdapter).currentList }
        until { items().isNotEmpty() }
        assertEquals(listOf("Orders", "How do I start an order?", "Can I change my pickup time?", "Gift cards", "Where are my gift cards?"),
            items().map { (it as? FaqSectionItem)?.title ?: (it as FaqQuestionItem).data.question })

        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { (items()[1] as FaqQuestionItem).data.showAnswer }

        // the search keeps the questions that hold it, under their sections
        activity.binding.searchView.setQuery("wallet", false)
        until { items().size == 2 }
        assertEquals("Gift cards", (items()[0] as FaqSectionItem).title)
    }
}
