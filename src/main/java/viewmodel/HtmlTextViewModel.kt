package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The HTML text screen's view model: the base's messages, spinner and navigation only. */
class HtmlTextViewModel(application: Application) : GetGoBaseViewModel(application)
