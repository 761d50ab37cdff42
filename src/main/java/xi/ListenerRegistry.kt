/*
 * Adds a listener only once, by identity. Removing one also drops references whose listener has
 * been collected.
 */
package xi

import java.lang.ref.WeakReference

/** Weakly held back-press listeners of an activity. */
class ListenerRegistry {
    val listeners = mutableListOf<WeakReference<BackBlockable>>()

    fun addListener(listener: BackBlockable) {
        if (listeners.none { it.get() === listener }) listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: BackBlockable) {
        listeners.removeAll { it.get() == null || it.get() === listener }
    }
}
