package categoryviews

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.CheckBox
import android.widget.TextView
import com.elnobex.offers.ui.items.CategoriesCouponItem
import com.elnobex.offers.ui.items.CategoryCouponItem
import ei.dpToPx
import ei.setOnClick
import xi.ItemView
import xi.ListItem

/** The filter's title, with the categories picked. */
class CategoriesCouponView(context: Context) : TextView(context), ItemView {
    init {
        // Padding is in dp so it scales with screen density.
        setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(4))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun bind(item: ListItem) {
        // Another item type leaves the view as it was.
        if (item !is CategoriesCouponItem) return
        // With nothing picked only the title shows. Otherwise the picks are joined with ", ", e.g.
        // "Title: A, B".
        text = if (item.categoriesSelected.isEmpty()) item.title else "${item.title}: ${item.categoriesSelected.joinToString { it.category }}"
    }
}

/** A category to filter by, with its number of coupons, ticked when picked; tapping it calls the item's onClicked. */
class CategoryCouponView(context: Context) : CheckBox(context), ItemView {
    init {
        setPadding(dpToPx(8), dpToPx(8), dpToPx(16), dpToPx(8))
    }

    override fun bind(item: ListItem) {
        if (item !is CategoryCouponItem) return
        // e.g. a category with 12 coupons reads "name (12)".
        text = "${item.category.category} (${item.category.count})"
        isChecked = item.category.selected
        setOnClick { item.onClicked() }
    }
}
