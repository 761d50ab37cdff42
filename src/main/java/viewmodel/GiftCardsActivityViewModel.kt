package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel

/** The gift cards activity's view model: the base's messages, spinner and navigation only. */
class GiftCardsActivityViewModel(application: Application) : GetGoBaseViewModel(application)
