/*
 * Defines a list entry with a title and a button label, plus an optional click action.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import accountui.AccountTitleWithButtonView
import xi.ListItem

/**
 * The id comes from the title, so a null title gives "AccountTitleWithButtonItem_null". Contents
 * match when both the id and buttonLabel are equal. The onClick action is left out of the
 * comparison.
 */
class AccountTitleWithButtonItem(
    val title: String?,
    val buttonLabel: String?,
    val onClick: (() -> Unit)? = null,
    override val uniqueId: String = "AccountTitleWithButtonItem_${title}",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is AccountTitleWithButtonItem && other.uniqueId == uniqueId && other.buttonLabel == buttonLabel
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        AccountTitleWithButtonView(parent.context)
    },
) : ListItem()
