package xh

import androidx.appcompat.app.AppCompatDelegate
import com.elnobex.commons.AppModel
import com.elnobex.commons.BuildConfig
import io.reactivex.Completable
import io.reactivex.Single
import preferences.Settings
import storage.LocalStore

/** The app's own preferences on the device (what settings.preferences() gives): the theme and counters. */
object Preferences {
    /**
     * Read on every access, so it follows AppModel.instance's current repository instead of
     * keeping the first one.
     */
    val prefs: LocalStore get() = AppModel.instance.localRepository

    /** The build's environment. */
    fun environment() = BuildConfig.FLAVOR

    /** Applies a theme stored under "night_mode": "light", "dark" or "system" (the device's). */
    fun applyTheme(theme: String) = AppCompatDelegate.setDefaultNightMode(when (theme) {
        "light" -> AppCompatDelegate.MODE_NIGHT_NO
        "dark" -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    })

    /**
     * Gives the single EventCounter object, so every caller shares the same counts kept in prefs.
     */
    fun eventCounter() = EventCounter

    /** Counts events on the device, each under its key. */
    object EventCounter {
        /** Adds [count] to the key's count and gives the new count. */
        fun increment(key: String, count: Long): Single<Long> = prefs.observeLong(key, 0L).firstOrError()
            .flatMap { prefs.putLongAsync(key, it + count).toSingleDefault(it + count) }

        /**
         * Sets the count back to 0, the same value increment reads for a key never counted.
         */
        fun reset(key: String): Completable = prefs.putLongAsync(key, 0L)
    }
}

/**
 * The receiver is not used; this only lets callers reach Preferences through
 * settings.preferences().
 */
fun Settings.preferences() = Preferences
