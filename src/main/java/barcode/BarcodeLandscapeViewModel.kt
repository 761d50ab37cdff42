package barcode

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The landscape barcode screen's view model: the base's messages, spinner and navigation only. */
class BarcodeLandscapeViewModel(application: Application) : GetGoBaseViewModel(application)
