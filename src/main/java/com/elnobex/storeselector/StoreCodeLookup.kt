/*
 * Used as a callback that passes a store code to the screen's view-model lookup.
 */
package com.elnobex.storeselector

public class StoreCodeLookup(private val screen: StoreDetailScreen) : (String) -> Unit {

    override fun invoke(storeCode: String) {
        screen.viewModel.getStoresByCode(storeCode)
    }
}
