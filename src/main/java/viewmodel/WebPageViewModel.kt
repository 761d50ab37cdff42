package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The full-screen web page's view model; the page reads the allowed hosts from [core]'s settings. */
class WebPageViewModel(application: Application) : GetGoBaseViewModel(application)
