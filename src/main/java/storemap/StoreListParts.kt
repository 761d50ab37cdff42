package storemap

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ei.dpToPx

/** Space under each store row. */
class MapHelperDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so the last row gets the 8 dp space too.
        outRect.bottom = view.dpToPx(8)
    }
}

/** Calls [onSelected] with the position of each item chosen in a spinner. */
class OnItemSelectedAdapter(private val onSelected: (Int) -> Unit) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}

/**
 * A spinner's choices under a [hint] that always stays at position 0 (also after [clear]); the
 * hint is offered in the drop-down only when [hintInDropDown].
 */
class SpinnerFilterAdapter(context: Context, @LayoutRes layout: Int, val hint: String, private val hintInDropDown: Boolean) :
    ArrayAdapter<String>(context, layout) {
    init {
        // The hint occupies position 0 from the start, so real choices begin at position 1.
        add(hint)
    }

    override fun clear() {
        super.clear()
        // ArrayAdapter.clear empties the list. Adding the hint back keeps it at position 0.
        add(hint)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, null, parent).apply {
            // A 1-pixel row hides the hint without shifting the other choices' positions.
            if (position == 0 && !hintInDropDown) layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }
}
