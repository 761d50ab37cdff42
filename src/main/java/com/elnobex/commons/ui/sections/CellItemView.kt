/*
 * Renders one checkout cell from a builder, using an inflated layout that holds a large cell, a
 * single cell and a pending cell; for large builders it shows one of these and hides the other
 * two. setupItem is the entry point: it sets the separator, picks the cell variant and stores the
 * builder's click callback in onActionClicked. Clicks on the whole cell go to a
 * CellItemClickListener built around this view. The selectable flag drives whether the action icon
 * is shown.
 */
package com.elnobex.commons.ui.sections

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import cellclicks.CellItemClickListener
import cellitems.CellItemBuilder
import cellitems.LargeCellItemBuilder
import com.elnobex.commons.R
import databinding.CheckoutItemCellBinding

class CellItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    lateinit var type: CartItemType
    /**
     * The initializer writes the backing field directly, so this setter, which needs binding, does
     * not run during construction; assigning false later hides the icon but keeps its space
     * (INVISIBLE).
     */
    var selectable = true
        set(value) {
            binding.actionIcon.visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }
    /**
     * Declared before the init block, so the binding already exists when init attaches the click
     * listener; the view is inflated unattached and then added explicitly.
     */
    private val binding: CheckoutItemCellBinding = run {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater
            .inflate(R.layout.checkout2_item_cell, this, false)
        addView(view)

        CheckoutItemCellBinding.bind(view)
    }

    init {
        binding.checkout2ItemCell.setOnClickListener(CellItemClickListener(this))
        if (!selectable) {
            binding.actionIcon.visibility = View.INVISIBLE
        }
    }

    var onActionClicked: ((View) -> Unit)? = null

    /**
     * Shows only the pending cell with the builder's pending title and takes builder.onClick as
     * the action callback, whereas the large branch takes largeOnClick.
     */
    private fun bindSingleSelect(builder: CellItemBuilder) {
        binding.largeCell.root.visibility = View.GONE
        binding.singleCell.root.visibility = View.GONE
        binding.pendingCell.visibility = View.VISIBLE
        binding.pendingCellText.text = builder.pendingTitle
        onActionClicked = builder.onClick
    }

    fun setActionIcon(@DrawableRes icon: Int) {
        binding.actionIcon.setImageResource(icon)
    }

    fun setupItem(builder: CellItemBuilder) {
        // INVISIBLE rather than GONE keeps the separator's space in the layout.
        if (builder.bottomLineVisible) {
            binding.bottomLineSep.visibility = View.VISIBLE
        } else {
            binding.bottomLineSep.visibility = View.INVISIBLE
        }
        // Only large builders set type and switch cell variants; any other builder changes just
        // the separator and icon, so type keeps its earlier value and may still be uninitialized.
        if (builder is LargeCellItemBuilder) {
            type = CartItemType.LARGE_CART_ITEM
            if (builder.singleSelect) {
                bindSingleSelect(builder)
            } else {
                binding.largeCell.root.visibility = View.VISIBLE
                binding.pendingCell.visibility = View.GONE
                binding.singleCell.root.visibility = View.GONE
                binding.largeCell.text1.text = builder.title
                binding.largeCell.text2.text = builder.subtitle
                onActionClicked = builder.largeOnClick
            }
        }
        val icon: Drawable? = builder.icon
        // A null icon keeps whatever image the single cell was already showing.
        if (icon != null) {
            binding.singleCell.image.setImageDrawable(icon)
        }
    }

    enum class CartItemType {
        LARGE_CART_ITEM,
        SINGLE_SELECT_CART_ITEM,
    }
}
