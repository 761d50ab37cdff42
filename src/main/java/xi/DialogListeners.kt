package xi

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens a message bottom sheet fully expanded as soon as it shows. */
object DialogListeners : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // Returns without doing anything for a dialog that is not a BottomSheetDialog or has no
        // Material design_bottom_sheet view.
        val sheet = (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
