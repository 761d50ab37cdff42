package cellclicks

import android.view.View
import com.elnobex.commons.ui.sections.CellItemView

/** Runs the cell's current action when the cell is tapped. */
class CellItemClickListener(private val cell: CellItemView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Read on each tap, so a later change to onActionClicked takes effect. Null does nothing.
        cell.onActionClicked?.invoke(view)
    }
}
