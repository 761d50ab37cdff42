/*
 * Defines one menu row with a title, an icon that defaults to a chevron, an optional click action
 * and a position defaulting to MIDDLE.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.elnobex.account.R
import accountui.AccountMenuItemView
import xi.ListItem

/**
 * The default id is built from the title, so a null title gives "AccountMenuItem_null" and equal
 * titles share an id. Contents match on id and icon only, so a change to itemPosition or onClick
 * alone is not treated as a change.
 */
class AccountMenuItem(
    val title: String?,
    @DrawableRes val icon: Int = R.drawable.ic_chevron_right,
    val itemPosition: AccountMenuItemPosition = AccountMenuItemPosition.MIDDLE,
    val onClick: (() -> Unit)? = null,
    override val uniqueId: String = "AccountMenuItem_$title",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is AccountMenuItem && other.uniqueId == uniqueId && other.icon == icon
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        AccountMenuItemView(parent)
    },
) : ListItem()
