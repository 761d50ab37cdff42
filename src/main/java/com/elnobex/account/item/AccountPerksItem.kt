/*
 * Defines a list entry with a title and an optional click action, compared only by its title-based
 * id.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import accountui.AccountPerksItemView
import xi.ListItem

/**
 * A null title gives "AccountPerksItem_null". Because contents match on uniqueId alone, any change
 * except the id counts as unchanged.
 */
class AccountPerksItem(
    val title: String?,
    val onClick: (() -> Unit)? = null,
    override val uniqueId: String = "AccountPerksItem_${title}",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is AccountPerksItem && other.uniqueId == uniqueId
    },
    override val viewProvider: (ViewGroup) -> View = { parent -> AccountPerksItemView(parent.context) },
) : ListItem()
