package lk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.elnobex.offers.ui.items.GoCouponProductDataItem
import com.elnobex.offers.ui.items.GoCouponSolvedProductDataItem
import com.elnobex.offers.ui.items.TextOverImageBlockItem
import ei.dpToPx
import ei.setOnClick
import fj.ListRowView
import xi.ItemView
import xi.ListItem

/** A row that shows the layout [layoutRes] without data, until what it stands for has loaded. */
class LoadingView(context: Context, layoutRes: Int) : ListRowView(context, layoutRes) {
    /**
     * Placeholder rows keep the layout as inflated; the item is ignored.
     */
    override fun bind(item: ListItem) = Unit
}

/**
 * A CMS block: its title, text and button over its background image or colour, in its text
 * colour; the button hands the block to the item's subject.
 */
class TextOverImageBlockView(context: Context) : FrameLayout(context), ItemView {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f); typeface = Typeface.DEFAULT_BOLD }
    private val description = TextView(context)
    private val button = Button(context)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The image is added first, so FrameLayout draws it behind the texts and button.
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
            addView(title)
            addView(description)
            addView(button)
        })
    }

    override fun bind(item: ListItem) {
        if (item !is TextOverImageBlockItem) return
        val block = item.textOverImageBlock
        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // other text.
        block.backgroundColor?.let { setBackgroundColor(Color.parseColor(it)) }
        Glide.with(image).load(block.backgroundImageUrl).into(image)
        title.text = block.title
        description.text = block.description
        // The same format applies here. The colour goes to the title and the description, not the
        // button.
        block.textColor?.let { Color.parseColor(it) }?.let { title.setTextColor(it); description.setTextColor(it) }
        button.text = block.buttonText
        // The button is hidden for null, "" or "  ".
        button.isVisible = !block.buttonText.isNullOrBlank()
        // The click is set on every bind, so it sends the block bound now, not one from an earlier
        // bind.
        button.setOnClick { item.textOverImageSelectedSubject.onNext(block) }
    }
}

/** A product of a coupon: its name, in bold when it heads a group. */
class GoCouponProductDataView(context: Context) : TextView(context), ItemView {
    init {
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
    }

    override fun bind(item: ListItem) {
        when (item) {
            is GoCouponProductDataItem -> {
                text = item.productName
                // The typeface is set in both cases, so a reused view does not stay bold for a
                // non-header row.
                typeface = if (item.header) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
            is GoCouponSolvedProductDataItem -> text = item.product.name
        }
    }
}
