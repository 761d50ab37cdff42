package bindings

import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.GetGoBaseViewModel
import ei.launch
import ui.AppSchedulers

/**
 * Binds what a fragment shows for its view model besides the spinner and messages that
 * BaseFragment binds itself: the screens the view model asks to open. A screen opened for a
 * result is started by the fragment, so the result comes back to it.
 */
fun bindSpinnerAndErrorMessage(fragment: BaseFragment<*, *>, viewModel: GetGoBaseViewModel) {
    // Events go to the main thread before starting a screen, and the subscription ends with the
    // fragment's disposables. Without a request code the event is launched on the activity, and
    // nothing happens if the fragment has none.
    fragment.addDisposable(viewModel.navigationEvents.observeOn(AppSchedulers.main()).subscribe { event ->
        event.requestCode?.let { fragment.startActivityForResult(event.intent, it) } ?: fragment.activity?.launch(event)
    })
}
