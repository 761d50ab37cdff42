package bj

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The full-screen activity's view model: the base's messages, spinner and navigation only. */
class FullScreenActivityViewModel(application: Application) : GetGoBaseViewModel(application)
