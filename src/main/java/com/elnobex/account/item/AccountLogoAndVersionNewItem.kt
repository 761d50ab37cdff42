/*
 * Defines a list entry showing a version text, with a view built from the parent group.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import accountui.AccountLogoAndVersionView
import xi.ListItem

/**
 * The fixed default id makes any two such entries the same entry. Their contents match only when
 * versionText is equal, so a version change refreshes the existing entry.
 */
class AccountLogoAndVersionNewItem(
    val versionText: String,
    override val uniqueId: String = "AccountLogoAndVersionNewItem",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is AccountLogoAndVersionNewItem && other.versionText == versionText
    },
    override val viewProvider: (ViewGroup) -> View = { parent ->
        AccountLogoAndVersionView(parent)
    },
) : ListItem()
