/*
 * A Robolectric test of ItemAdapter's list updates: rows are told apart by uniqueId and compared
 * by areContentsTheSame. Each bind is recorded in bound, so a second list shows which rows were
 * bound again.
 */
package xi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest {
    private val bound = mutableListOf<String>()

    private inner class Row(override val uniqueId: String, val text: String) : ListItem() {
        override val areContentsTheSame: (ListItem) -> Boolean = { (it as Row).text == text }
        override val viewProvider: (ViewGroup) -> View = { RowView(it) }
    }

    private inner class RowView(parent: ViewGroup) : TextView(parent.context), ItemView {
        override fun bind(item: ListItem) {
            text = (item as Row).text
            bound += item.uniqueId
        }
    }

    @Test
    fun aNewListIsAppliedByIdAndContents() {
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { layoutManager = LinearLayoutManager(context) }
        val adapter = ItemAdapter().also { list.adapter = it }
        fun show(vararg rows: Row) {
            val done = CountDownLatch(1)
            adapter.submitList(rows.toList()) { done.countDown() }
            // Runs main-looper work and polls every 10 ms until submitList's callback counts the
            // latch down, so the new list is in place before layout.
            while (done.count > 0) { ShadowLooper.idleMainLooper(); done.await(10, TimeUnit.MILLISECONDS) }
            list.measure(0, 0)
            // A layout pass creates and binds the view holders that the assertions read.
            list.layout(0, 0, 1000, 1000)
        }
        show(Row("a", "Apples"), Row("b", "Bread"))
        assertEquals(listOf("a", "b"), bound)

        bound.clear()
        // "a" is unchanged, "b" has new contents, "c" is new
        show(Row("a", "Apples"), Row("b", "Brown bread"), Row("c", "Cheese"))
        // Only b (new contents) and c (new id) bind again; the list is sorted because bind order
        // is not asserted.
        assertEquals(listOf("b", "c"), bound.sorted())
        assertEquals("Brown bread", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)
    }
}
