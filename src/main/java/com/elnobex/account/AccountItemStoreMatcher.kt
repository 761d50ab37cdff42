/*
 * Predicate over list items. It matches an AccountStoreItem only when uniqueId, name and
 * buttonText were all given as null; every other combination returns false.
 */
package com.elnobex.account

import oh.AccountStoreItem
import xi.ListItem

class AccountItemStoreMatcher(
  private val uniqueId: String?,
  private val name: String?,
  private val buttonText: String?
) : (ListItem) -> Boolean {
  override fun invoke(other: ListItem): Boolean {
    if (uniqueId == null) {
      // Items of any other type never match.
      if (other !is AccountStoreItem) return false
      if (name == null && buttonText == null) {
        return true
      }
    }
    return false
  }
}
