/*
 * Describes one list row of gift card groups, drawn by GiftCardsWalletView, which reads these
 * fields when the row is bound.
 */
package com.elnobex.wallet.ui.items

import xi.ListItem
import android.view.View
import android.view.ViewGroup
import com.elnobex.wallet.model.GiftCardsGroup

/**
 * areContentsTheSame counts two items equal when list, icon, group callback and add callback
 * match; lambdas compare by identity.
 */
internal class GiftCardsWalletItem(
    val addIconRes: Int? = null,
    val list: List<GiftCardsGroup>,
    val onGroupClicked: (GiftCardsGroup) -> Unit,
    val onCardClicked: (Int, GiftCardsGroup) -> Unit,
    val onAddCardClicked: (() -> Unit)?,
    override val uniqueId: String = "GiftCardsItem",
    override val areContentsTheSame: (ListItem) -> Boolean = { other ->
        other is GiftCardsWalletItem &&
            list == other.list &&
            onGroupClicked == other.onGroupClicked &&
            addIconRes == other.addIconRes &&
            onAddCardClicked == other.onAddCardClicked
    },
    override val viewProvider: (parent: ViewGroup) -> View = { parent -> GiftCardsWalletView(parent.context) }
) : ListItem()
