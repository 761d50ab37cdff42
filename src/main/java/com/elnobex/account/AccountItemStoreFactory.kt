/*
 * Creates a new AccountStoreViewHolder for the given parent each time this function value is
 * invoked.
 */
package com.elnobex.account

import android.view.ViewGroup
import oh.AccountStoreViewHolder

object AccountItemStoreFactory : (ViewGroup) -> AccountStoreViewHolder {
  override fun invoke(parent: ViewGroup): AccountStoreViewHolder {
    return AccountStoreViewHolder(parent)
  }
}
