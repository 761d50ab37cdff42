/*
 * Declares the local storage contract only; callers depend on this interface. Reads and writes
 * come in two forms: plain calls that return or store at once, and calls that return Completable
 * or Flowable for use in Rx chains.
 */
package storage

import io.reactivex.Completable
import io.reactivex.Flowable

/** The app's local key-value storage: settings, the API cookie and the install's id. */
interface LocalStore {
    fun getInstanceId(): String

    fun loadCookie(): String?

    fun getCookie(): String?

    fun setCookie(cookie: String?)

    /**
     * The default is non-null and so is the return type, so a caller never gets null here.
     */
    fun getString(preferenceIdentifier: String?, defaultValue: String): String

    fun putString(preferenceIdentifier: String?, value: String)

    fun putStringAsync(key: String, value: String?): Completable

    fun putLongAsync(preferenceIdentifier: String?, value: Long): Completable

    fun putBooleanAsync(preferenceIdentifier: String?, value: Boolean): Completable

    fun observeBoolean(preferenceIdentifier: String?, defaultValue: Boolean): Flowable<Boolean>

    fun observeLong(preferenceIdentifier: String?, defaultValue: Long): Flowable<Long>

    fun observeDeveloperMode(): Flowable<Boolean>

    fun setDeveloperMode(value: Boolean)

    fun isDeveloperMode(): Boolean

    fun saveAuth(authenticated: Boolean): Completable

    /**
     * Returns a Completable, so callers can chain further work after the clear.
     */
    fun clearAll(): Completable
}
