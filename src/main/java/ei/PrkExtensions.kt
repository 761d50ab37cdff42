package ei

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.viewbinding.ViewBinding
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.textinput.SearchInputView
import com.elnobex.commons.ui.BaseFragment
import io.reactivex.Flowable
import logging.ErrorLogger
import navigation.DeepLinks
import ui.AppSchedulers
import kotlin.math.hypot

/** Shows each value of [flowable] with [action] on the main thread until the fragment's view goes. */
fun <T : Any> BaseFragment<*, *>.observe(flowable: Flowable<T>, action: (T) -> Unit) =
    addDisposable(flowable.observeOn(AppSchedulers.main()).subscribe(action))

/** Like [observe], with an error of the stream logged instead of thrown. */
fun <T : Any> BaseFragment<*, *>.safeSubscribe(flowable: Flowable<T>, action: (T) -> Unit) =
    addDisposable(flowable.observeOn(AppSchedulers.main()).subscribe(action) { ErrorLogger.logError(it, "Stream failed") })

/** The screen opened by the app's route [path]. */
fun DeepLinks.createDeepLinkIntent(path: String): Intent = intent(path)

/** The in-app web page for [url] under [title]; with [outside], its links open in the browser. */
fun DeepLinks.resolveWebUrlInApp(title: String, url: String, outside: Boolean): Intent =
    intent("full/url?title=${Uri.encode(title)}&link=${Uri.encode(url)}&outside=$outside")

/** Where the view is on the screen. */
fun View.getAbsoluteRect(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/** This rectangle with its coordinates multiplied by [x] and [y]. */
fun Rect.scale(x: Float, y: Float) = Rect((left * x).toInt(), (top * y).toInt(), (right * x).toInt(), (bottom * y).toInt())

/** How far the centre of [other] is from this rectangle's centre. */
fun Rect.distanceFrom(other: Rect) = hypot((centerX() - other.centerX()).toDouble(), (centerY() - other.centerY()).toDouble())

/** The fragment's view binding (a fragment's `layout`). */
val <VB : ViewBinding> BaseFragment<*, VB>.layout: VB get() = binding

/** The fragment's view model (a fragment's `model`). */
val <VM : GetGoBaseViewModel> BaseFragment<VM, *>.model: VM get() = viewModel

/** Runs [onSearch] when the keyboard's search (or done) key is pressed in the field. */
fun SearchInputView.setupEditText(onSearch: () -> Unit) = queryField.setOnEditorActionListener { _, action, _ ->
    (action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_DONE).also { if (it) onSearch() }
}
