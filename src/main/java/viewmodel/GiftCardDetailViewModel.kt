package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The gift card detail activity's view model: the base's messages, spinner and navigation only. */
class GiftCardDetailViewModel(application: Application) : GetGoBaseViewModel(application)
