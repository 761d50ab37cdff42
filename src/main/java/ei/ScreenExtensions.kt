package ei

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import bindings.bindSpinnerAndErrorMessage
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.GetGoBaseViewModel
import core.BaseView
import io.reactivex.Flowable
import logging.ErrorLogger
import navigation.DeepLinks
import ui.AppSchedulers

/** Whether a fragment on screen took the back press itself (its allowsBackNavigation said so). */
fun FragmentActivity.handleBackPressed(): Boolean =
    supportFragmentManager.fragments.any { (it as? BaseView)?.allowsBackNavigation() == true }

/** The size of the display in pixels. */
@Suppress("DEPRECATION")
fun Context.getScreenSize(): Point =
    Point().also { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(it) }

/** Shows each value of [flowable] with [action] on the main thread until the fragment's view goes. */
fun <T : Any> BaseFragment<*, *>.observe(flowable: Flowable<T>, action: (T) -> Unit) =
    addDisposable(flowable.observeOn(AppSchedulers.main()).subscribe(action))

/** Like [observe], with an error of the stream logged instead of thrown. */
fun <T : Any> BaseFragment<*, *>.safeSubscribe(flowable: Flowable<T>, action: (T) -> Unit) =
    addDisposable(flowable.observeOn(AppSchedulers.main()).subscribe(action) { ErrorLogger.logError(it, "Stream failed") })

/** The fragment's view binding (a fragment's `layout`). */
val <VB : ViewBinding> BaseFragment<*, VB>.layout: VB get() = binding

/** The fragment's view model (a fragment's `model`). */
val <VM : GetGoBaseViewModel> BaseFragment<VM, *>.model: VM get() = viewModel

/** Ties [viewModel] to the screen's life; the screen's fragment opens what it asks for, back included. */
fun LifecycleOwner.bindGoBack(viewModel: GetGoBaseViewModel) = bindLifecycle(viewModel)

/** Binds a fragment that shows its own spinner to its view model's messages and the screens it opens. */
fun BaseFragment<*, *>.attachViewModel(viewModel: GetGoBaseViewModel) {
    // The subscription goes into the fragment's disposables, so it ends with them. Messages are
    // observed on the main thread because showing them touches views.
    addDisposable(viewModel.messageSubject.observeOn(AppSchedulers.main()).subscribe { showMessage(it) })
    // The fragment itself is passed, so the spinner and error message it binds are the fragment's
    // own.
    bindSpinnerAndErrorMessage(this, viewModel)
}

/** The screen opened by the app's route [path]. */
fun DeepLinks.createDeepLinkIntent(path: String): Intent = intent(path)

/** The in-app web page for [url] under [title]; with [outside], its links open in the browser. */
fun DeepLinks.resolveWebUrlInApp(title: String, url: String, outside: Boolean): Intent =
    intent("full/url?title=${Uri.encode(title)}&link=${Uri.encode(url)}&outside=$outside")
