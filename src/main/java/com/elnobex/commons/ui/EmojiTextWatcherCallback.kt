/*
 * Wraps an EmojiTextWatcher as a function that takes a String and returns nothing.
 */
package com.elnobex.commons.ui

import core.EmojiTextWatcher

internal class EmojiTextWatcherCallback(private val watcher: EmojiTextWatcher) : (String) -> Unit {
    override fun invoke(text: String) {
        throw NullPointerException()
    }
}
