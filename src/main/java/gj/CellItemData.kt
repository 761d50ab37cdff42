package gj

import cellitems.LargeCellItemBuilder

/**
 * A cell of a form: a [title] row, or an address row with [addressHeader] over [addressValue];
 * a tap runs [onClick] (or [onAddressClick]). The cell's action icon stands for the disclosure
 * indicator, which it always shows.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CellItemData(
    showDisclosureIndicator: Boolean,
    title: String? = null,
    addressValue: String? = null,
    addressHeader: String? = null,
    onClick: (() -> Unit)? = null,
    onAddressClick: (() -> Unit)? = null,
) = LargeCellItemBuilder(title ?: addressHeader, addressValue, largeOnClick = { (onClick ?: onAddressClick)?.invoke() })
