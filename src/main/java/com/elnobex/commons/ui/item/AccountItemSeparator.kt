/*
 * A separator list item that carries a sort order and optional amount, limit, threshold and badge
 * count, and draws itself with AccountItemSeparatorView by default.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.AccountItemSeparatorView
import com.elnobex.commons.ui.RecyclerViewItemWithData
import xi.SeparatorData

class AccountItemSeparator(
    val sortOrder: Int,
    val amount: Double? = null,
    val limit: Double? = null,
    val threshold: Double? = null,
    val badgeCount: Int? = null,
    override val uniqueId: String,
    override val data: SeparatorData = SeparatorData(""),
    override val viewProvider: (ViewGroup) -> View = { AccountItemSeparatorView(it) }
) : RecyclerViewItemWithData()
