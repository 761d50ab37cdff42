package scan

import android.app.Activity
import android.view.View
import navigation.DeepLinks

/** Opens the scanner for a loyalty card; its number comes back as the result's cardId (request 1029). */
class ScanButtonClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The caller's onActivityResult must check request code 1029 to get the card.
        activity.startActivityForResult(DeepLinks.intent("barcode/advcard"), 1029)
    }
}
