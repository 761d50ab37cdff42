/*
 * Defines a list entry that bundles several AccountMenuItem entries into one group, identified by
 * their titles.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import xi.ListItem

/**
 * The default id embeds the list of titles; for example, titles A and B give "AccountGroupItem_[A,
 * B]". Contents match when the other item is a group whose items list is equal, compared element
 * by element.
 */
class AccountGroupItem(
    val items: List<AccountMenuItem>,
    override val uniqueId: String = "AccountGroupItem_${items.map { it.title }}",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        items == (other as? AccountGroupItem)?.items
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        AccountGroupItemView(parent.context, null)
    },
) : ListItem()
