package dj

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The acknowledgements screen's view model: the base's messages, spinner and navigation only. */
class OssLicenseViewModel(application: Application) : GetGoBaseViewModel(application)
