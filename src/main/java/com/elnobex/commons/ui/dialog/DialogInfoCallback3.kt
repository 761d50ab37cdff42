/*
 * No-op callback that receives a BottomSheetDialog and ignores it; calling it changes nothing.
 */
package com.elnobex.commons.ui.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog

internal object DialogInfoCallback3 : (BottomSheetDialog) -> Unit {
    override fun invoke(dialog: BottomSheetDialog) {
        // null function
    }
}
