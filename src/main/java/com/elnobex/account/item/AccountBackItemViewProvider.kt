/*
 * Creates a fresh AccountBackItemView on each call, from only the parent's context.
 */
package com.elnobex.account.item

import android.view.View
import android.view.ViewGroup
import accountui.AccountBackItemView

class AccountBackItemViewProvider : (ViewGroup) -> View {
    override fun invoke(parent: ViewGroup): View {
        return AccountBackItemView(parent.context)
    }
}
