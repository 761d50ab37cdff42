package ei

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.widget.EditText
import androidx.viewbinding.ViewBindings
import extensions.dpToPx

/** Runs [action] on every click of this view, replacing any earlier click listener. */
fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Calls [action] with the new text after every change of this field. */
fun EditText.setOnTextChanged(action: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = action(s?.toString().orEmpty())
})

/** Grows the view to 110 % and back once, starting from normal size even during a running pulse. */
fun View.pulse() {
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate().scaleX(1.1f).scaleY(1.1f).setInterpolator(CycleInterpolator(1f)).start()
}

/** The child with [id], as a view binding requires it: a missing view fails with its resource name. */
fun <T : View> View.requireChild(id: Int): T = ViewBindings.findChildViewById(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** [dp] density-independent pixels in pixels on this view's screen. */
fun View.dpToPx(dp: Number): Int = dp.dpToPx(context)

/** Makes this view [dp] high, keeping the kind of layout params its parent gave it. */
fun View.setHeightDp(dp: Number) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).also { it.height = dpToPx(dp) }
}
