package ei

import android.content.Context
import android.graphics.Matrix
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import bindings.bindSpinnerAndErrorMessage
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.GetGoBaseViewModel
import logging.ErrorLogger
import ui.AppSchedulers

fun String.logd() = ErrorLogger.d(this)

fun String.d() = ErrorLogger.d(this)

fun String.logErrorOnly() = ErrorLogger.e(this)

/** Ties [viewModel] to the screen's life; the screen's fragment opens what it asks for, back included. */
fun LifecycleOwner.bindGoBack(viewModel: GetGoBaseViewModel) = bindLifecycle(viewModel)

/** Binds a fragment that shows its own spinner to its view model's messages and the screens it opens. */
fun BaseFragment<*, *>.attachViewModel(viewModel: GetGoBaseViewModel) {
    addDisposable(viewModel.messageSubject.observeOn(AppSchedulers.main()).subscribe { showMessage(it) })
    bindSpinnerAndErrorMessage(this, viewModel)
}

/** Scales the picture to the view's width from its top, so a tall background keeps its top on show. */
fun ImageView.trimTopImage() {
    scaleType = ImageView.ScaleType.MATRIX
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: return@addOnLayoutChangeListener
        val scale = this.width.toFloat() / width
        imageMatrix = Matrix().apply { setScale(scale, scale) }
    }
}

/** Calls [action] with the text after each change that leaves at least [minLength] characters. */
fun EditText.onTextChanged(minLength: Int, action: (String) -> Unit) = setOnTextChanged { if (it.length >= minLength) action(it) }

fun View.setMarginTop(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.topMargin = px; layoutParams = it }

fun View.setMarginBottom(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.bottomMargin = px; layoutParams = it }

fun View.setMarginEnd(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.marginEnd = px; layoutParams = it }

/** The theme's boolean attribute [attr] (false when the theme leaves it out). */
fun Context.getBooleanAttr(attr: Int): Boolean = TypedValue().let { theme.resolveAttribute(attr, it, true) && it.data != 0 }

/** The colour the theme's attribute [attr] names. */
fun Context.getColorAttr(attr: Int): Int = TypedValue().let { theme.resolveAttribute(attr, it, true); it.data }


