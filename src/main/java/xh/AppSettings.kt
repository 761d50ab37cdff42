package xh

import com.elnobex.commons.AppModel
import storage.LocalStore

/** The developer settings kept on the device; load() reads them before they are asked for. */
object AppSettings {
    /**
     * Set only by load(); calling developerMode() before load() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var store: LocalStore

    fun load() {
        store = AppModel.instance.localRepository
    }

    fun settings() = this

    fun developerMode() = store.isDeveloperMode()
}
