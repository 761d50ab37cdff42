package core

import android.text.TextWatcher

/** A text watcher of the emoji filter (its callback only holds it). */
interface EmojiTextWatcher : TextWatcher
