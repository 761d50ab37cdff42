/*
 * Persists app settings, an API cookie and a per-install identifier in Android SharedPreferences,
 * and adds an encrypted store next to the plain ones when that store can be created. Each store
 * opens lazily on first use. Settings keys pass through PreferenceKeys.key, while cookie and
 * instance-id keys are stored raw. The cookie and instance id are written to both the plain and
 * the encrypted store, and reads try the encrypted store first with the plain value as fallback.
 * Observers emit the current settings value on subscription and again after settings changes, and
 * async writers touch disk only when their Completable is subscribed.
 */
package com.elnobex.commons.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.UUID
import logging.ErrorLogger
import preferences.PreferenceKeys
import storage.LocalStore
import timing.timed

/**
 * The suppression covers the synchronous commit() calls used throughout, each of which blocks the
 * calling thread until the write finishes.
 */
@SuppressLint("ApplySharedPref")
class LocalRepository(private val context: Context) : LocalStore {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val cookiePreferencesLazy = lazy {
        timed({ "time to init cookie $it" }) {
            context.getSharedPreferences(PREFERENCES_COOKIE, 0)
        }
    }

    private val settingsPreferencesLazy = lazy {
        timed({ "time to init settings $it" }) {
            context.getSharedPreferences(PREFERENCES_SETTINGS, 0)
        }
    }

    // Encrypted storage may be unavailable on some devices; null then means "not available".
    private val securePreferencesLazy = lazy {

        // Any failure while building the master key or opening the encrypted file is logged and
        // yields null, so every use of securePreferences goes through a safe call.
        try {

            timed({ "time to init secure $it" }) {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    context,
                    "encrypted_data",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }
        } catch (throwable: Throwable) {
            ErrorLogger.logError(throwable)
            null
        }
    }
    /**
     * With the encrypted store the order is: encrypted value, else settings value, else a new
     * random UUID written to both stores. Without it the order is: settings value, else a new UUID
     * saved there. An id found only in settings is returned without being copied into the
     * encrypted store. The lazy value is computed once, so a later clearAll does not change what
     * this instance returns.
     */
    private val instanceIdLazy = lazy {

        timed({ "time to init InstanceId $it" }) {

            securePreferences?.let { securePrefs ->

                securePrefs.getString(INSTANCE_ID_KEY, settingsPreferences.getString(INSTANCE_ID_KEY, null)) ?: run {
                    UUID.randomUUID().toString().also {
                        securePrefs.edit().putString(INSTANCE_ID_KEY, it).commit()
                        settingsPreferences.edit().putString(INSTANCE_ID_KEY, it).commit()
                    }
                }
            } ?: run {
                settingsPreferences.getString(INSTANCE_ID_KEY, null) ?: run {
                    UUID.randomUUID().toString().also {
                        settingsPreferences.edit().putString(INSTANCE_ID_KEY, it).commit()
                    }
                }
            }
        }

    }

    override fun getInstanceId(): String = instanceIdLazy.value

    /**
     * Read once at construction and afterwards updated only by setDeveloperMode, so clearAll or
     * other writes to the preference are not reflected here, though observeDeveloperMode sees
     * them. This initializer works because settingsPreferencesLazy is declared above it.
     */
    private var developerMode: Boolean =
        settingsPreferences.getBoolean(PreferenceKeys.key(IDENTIFIER_DEV_MODE), false)

    private val settingsPreferences: SharedPreferences get() = settingsPreferencesLazy.value
    private val securePreferences: SharedPreferences? get() = securePreferencesLazy.value
    private val cookiePreferences: SharedPreferences get() = cookiePreferencesLazy.value

    override fun loadCookie(): String? {

        // Both branches refresh the in-memory cookieValue behind getCookie, which stays null until
        // loadCookie or setCookie runs.
        return when (val securePrefs = securePreferences) {
            null -> {
                cookieValue = cookiePreferences.getString(IDENTIFIER_COOKIE, null)

                return cookieValue
            }
            else -> {

                // The plain cookie store supplies the default, so a cookie saved only in plain
                // storage is still returned when the encrypted store has none.
                cookieValue = securePreferences?.getString(
                    IDENTIFIER_COOKIE, cookiePreferences.getString(
                        IDENTIFIER_COOKIE, null
                    )
                )
                return cookieValue
            }
        }
    }

    private var cookieValue: String? = null

    override fun getString(preferenceIdentifier: String?, defaultValue: String): String =
        settingsPreferences.getString(PreferenceKeys.key(preferenceIdentifier), defaultValue) ?: defaultValue

    /**
     * Delegates to getBoolean, which emits the stored value first and then again after settings
     * changes.
     */
    override fun observeBoolean(preferenceIdentifier: String?, defaultValue: Boolean): Flowable<Boolean> =
        getBoolean(preferenceIdentifier, defaultValue)


    override fun observeLong(preferenceIdentifier: String?, defaultValue: Long): Flowable<Long> =
        getLong(preferenceIdentifier, defaultValue)

    override fun observeDeveloperMode(): Flowable<Boolean> =
        getDeveloperMode()

    /**
     * Nothing is written until subscription, and each subscription writes again; a null value
     * removes the key.
     */
    override fun putStringAsync(key: String, value: String?): Completable =
        Completable.fromAction {
            settingsPreferences.edit().putString(PreferenceKeys.key(key), value).commit()
        }

    override fun putString(preferenceIdentifier: String?, value: String) {
        settingsPreferences.edit().putString(PreferenceKeys.key(preferenceIdentifier), value).commit()
    }

    override fun setDeveloperMode(value: Boolean) {
        developerMode = value
        settingsPreferences.edit().putBoolean(PreferenceKeys.key(IDENTIFIER_DEV_MODE), value).commit()
    }

    override fun isDeveloperMode(): Boolean = developerMode

    /**
     * Updates the cache, the plain store and, when available, the encrypted store; a null cookie
     * removes the key from both stores.
     */
    override fun setCookie(cookie: String?) {
        cookieValue = cookie
        cookiePreferences.edit().putString(IDENTIFIER_COOKIE, cookie).commit()
        securePreferences?.edit()?.putString(IDENTIFIER_COOKIE, cookie)?.commit()
    }

    override fun getCookie(): String? = cookieValue

    override fun putLongAsync(preferenceIdentifier: String?, value: Long): Completable =
        Completable.fromAction {
            settingsPreferences.edit().putLong(PreferenceKeys.key(preferenceIdentifier), value).commit()
        }

    override fun putBooleanAsync(preferenceIdentifier: String?, value: Boolean): Completable =
        Completable.fromAction {
            settingsPreferences.edit().putBoolean(PreferenceKeys.key(preferenceIdentifier), value).commit()
        }

    override fun saveAuth(authenticated: Boolean): Completable =
        Completable.fromAction {
            settingsPreferences.edit().putBoolean(PreferenceKeys.key("authenticated"), authenticated).commit()
        }

    /**
     * Wipes every key in all three stores, including the instance id and developer mode, while the
     * cached instance id, developerMode and cookieValue keep their in-memory values.
     */
    override fun clearAll(): Completable = Completable.fromAction {

        settingsPreferences.edit().clear().commit()
        cookiePreferences.edit().clear().commit()
        securePreferences?.let { prefs ->
            prefs.edit().clear().commit()
        }
    }


    /**
     * Emits the current value at once, then re-reads it whenever any key in the settings store
     * changes, so edits to unrelated keys emit repeated identical values. MISSING applies no
     * buffering or dropping, so the subscriber must keep up or add its own backpressure operator.
     */
    private fun getLong(preferenceIdentifier: String?, defaultValue: Long): Flowable<Long> =
        Flowable.create<Long>({ emitter ->

            emitter.onNext(settingsPreferences.getLong(PreferenceKeys.key(preferenceIdentifier), defaultValue))

            val preferenceChangeListener =
                SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, _ ->
                    emitter.onNext(sharedPreferences.getLong(PreferenceKeys.key(preferenceIdentifier), defaultValue))
                }

            settingsPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)

            // Unregistering on disposal stops the preferences from calling into a finished
            // emitter.
            emitter.setCancellable {
                settingsPreferences.unregisterOnSharedPreferenceChangeListener(
                    preferenceChangeListener
                )
            }
        }, BackpressureStrategy.MISSING)


    /**
     * Same emit, listen and unregister sequence as getLong, reading a boolean under the keyed
     * identifier.
     */
    private fun getBoolean(preferenceIdentifier: String?, defaultValue: Boolean): Flowable<Boolean> =
        Flowable.create<Boolean>({ emitter ->

            emitter.onNext(
                settingsPreferences.getBoolean(
                    PreferenceKeys.key(preferenceIdentifier),
                    defaultValue
                )
            )

            val preferenceChangeListener =
                SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, _ ->
                    emitter.onNext(
                        sharedPreferences.getBoolean(
                            PreferenceKeys.key(preferenceIdentifier),
                            defaultValue
                        )
                    )
                }

            settingsPreferences.registerOnSharedPreferenceChangeListener(
                preferenceChangeListener
            )

            emitter.setCancellable {
                settingsPreferences.unregisterOnSharedPreferenceChangeListener(
                    preferenceChangeListener
                )
            }
        }, BackpressureStrategy.MISSING)


    /**
     * Reads the stored preference directly with a false default, independent of the cached
     * developerMode field.
     */
    private fun getDeveloperMode(): Flowable<Boolean> =
        Flowable.create<Boolean>({ emitter ->

            emitter.onNext(
                settingsPreferences.getBoolean(PreferenceKeys.key(IDENTIFIER_DEV_MODE), false)
            )

            val preferenceChangeListener =
                SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, _ ->
                    emitter.onNext(
                        sharedPreferences.getBoolean(PreferenceKeys.key(IDENTIFIER_DEV_MODE), false)
                    )
                }

            settingsPreferences.registerOnSharedPreferenceChangeListener(
                preferenceChangeListener
            )

            emitter.setCancellable {
                settingsPreferences.unregisterOnSharedPreferenceChangeListener(
                    preferenceChangeListener
                )
            }
        }, BackpressureStrategy.MISSING)


    /**
     * Keys used in settings go through PreferenceKeys.key, while the cookie and instance-id keys
     * are used exactly as written here.
     */
    private companion object {
        const val PREFERENCES_COOKIE = "preferences_for_api_cookie_set"
        const val PREFERENCES_SETTINGS = "preferences_for_settings"
        const val INSTANCE_ID_KEY = "instance_id"
        const val IDENTIFIER_COOKIE = "cookie"
        const val IDENTIFIER_DEV_MODE = "developer_mode"
    }

}
