package bj

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The full-screen message's view model: the base's messages, spinner and navigation only. */
class FullScreenFragmentViewModel(application: Application) : GetGoBaseViewModel(application)
