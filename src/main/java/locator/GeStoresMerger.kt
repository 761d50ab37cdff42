package locator

import com.elnobex.model.location.Stores
import io.reactivex.functions.BiFunction

/**
 * Folds the stores of one more banner into the stores found so far; the store finder sorts the
 * whole list itself.
 */
class GeStoresMerger private constructor() : BiFunction<Stores, Stores, Stores> {
    /**
     * Duplicates are kept, and order is the earlier results followed by the new ones. Nothing is
     * sorted here.
     */
    override fun apply(stores: Stores, more: Stores): Stores = Stores(stores.results + more.results)

    companion object {
        @JvmField
        val INSTANCE = GeStoresMerger()
    }
}
