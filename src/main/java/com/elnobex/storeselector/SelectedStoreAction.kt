/*
 * Used as a no-argument callback: it turns on the progress flag and re-emits the current selected
 * store, if there is one.
 */
package com.elnobex.storeselector

import mk.StoreDetailViewModel

public class SelectedStoreAction(private val viewModel: StoreDetailViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.showProgress.onNext(true)
        // Re-emit the current store so observers refresh
        viewModel.selectedStore.value?.also { payload ->
            viewModel.selectedStore.onNext(payload)
        }
    }
}
