package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The barcode screens' shared (activity-scoped) view model: the base's messages, spinner and navigation only. */
class BarcodeViewModel(application: Application) : GetGoBaseViewModel(application)
