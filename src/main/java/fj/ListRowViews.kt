package fj

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.recycler.item.FeatureItem
import com.elnobex.commons.ui.recycler.item.FirstEmptyItem
import com.elnobex.commons.ui.recycler.item.ListTextItem
import com.elnobex.commons.ui.recycler.item.MoreTextItem
import ei.dpToPx
import ei.setOnClick
import xi.ItemData
import xi.ItemView
import xi.ListItem

/** A list row built from the layout [layoutRes]. */
abstract class ListRowView(context: Context, layoutRes: Int) : FrameLayout(context), ItemView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The layout is inflated into this frame, so its root becomes the row's child.
        LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    /**
     * A missing id fails here with a NullPointerException, not at first use.
     */
    protected fun text(id: Int): TextView = findViewById(id)
}

/** The loading row (the view of LoadingItem): a spinner in the middle. */
class LoadingItemView(context: Context) : FrameLayout(context) {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The spinner keeps its own size and sits centred in a full-width row.
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

/** The empty space before the first row, [sizeDp] wide and high. */
data class FirstEmptyData(val sizeDp: Int = 16, override val uniqueId: String = "FirstEmptyItem") : ItemData

/**
 * A square gap whose size is set on bind.
 */
class FirstEmptyItemView(context: Context) : View(context), ItemView {
    override fun bind(item: ListItem) {
        // Other items, or items with no data, change nothing. Example: 16 dp at density 3 gives 48
        // px.
        val size = dpToPx((item as? FirstEmptyItem)?.data?.sizeDp ?: return)
        // Existing params keep their kind. Both sides are set, because the parent's params may not
        // be square.
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(size, size)).also { it.width = size; it.height = size }
    }
}

/** A store feature: its icon, when it has one, and its name. */
class FeatureItemView(context: Context) : ListRowView(context, R.layout.feature_item) {
    override fun bind(item: ListItem) {
        if (item !is FeatureItem) return
        text(R.id.feature_text).text = item.text
        findViewById<ImageView>(R.id.feature_image).apply {
            // An image of 0 means no icon, so the view is hidden and no resource 0 is loaded.
            visibility = if (item.image != 0) VISIBLE else GONE
            if (item.image != 0) setImageResource(item.image)
        }
    }
}

/** A text row laid out as its item says: style, paddings (dp), size (sp), bold, centred, a line above. */
class ListTextView(context: Context) : ListRowView(context, R.layout.list_text_item) {
    override fun bind(item: ListItem) {
        if (item !is ListTextItem) return
        findViewById<View>(R.id.list_text_separator).visibility = if (item.topSeparator) VISIBLE else GONE
        text(R.id.list_text).apply {
            // Style 0 keeps the layout's appearance. The style goes first so the size, typeface
            // and gravity set below override it.
            if (item.style != 0) TextViewCompat.setTextAppearance(this, item.style)
            text = item.text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp.toFloat())
            typeface = if (item.textBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            gravity = if (item.center) Gravity.CENTER_HORIZONTAL else Gravity.START
            // startPadding pads the end too, so the text is inset equally on both sides.
            setPadding(dpToPx(item.startPadding), dpToPx(item.topPadding), dpToPx(item.startPadding), dpToPx(item.bottomPadding))
        }
    }
}

/** A text shown as a link; tapping it calls the item's onClicked. */
class MoreTextView(context: Context) : ListRowView(context, R.layout.more_text_item) {
    override fun bind(item: ListItem) {
        if (item !is MoreTextItem) return
        text(R.id.more_text).text = item.text
        // The whole row takes the click, not only the text.
        setOnClick { item.onClicked() }
    }
}
