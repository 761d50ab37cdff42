/*
 * Wraps a store with a mutable selection flag; toString prints the store's name, the flag and the
 * store's code.
 */
package com.elnobex.model

import java.io.Serializable

data class SelectedStore(val store: Store, var isSelected: Boolean = false) : Serializable {
    override fun toString(): String {
        return store.name + " " + isSelected + " " + store.code
    }
}
