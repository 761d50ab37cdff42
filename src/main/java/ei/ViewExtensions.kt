package ei

import android.graphics.Matrix
import android.graphics.Rect
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.elnobex.commons.ui.textinput.SearchInputView
import extensions.dpToPx
import kotlin.math.hypot
import v0.DateFormats

/** Runs [action] on every click of this view, replacing any earlier click listener. */
fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Calls [action] with the new text after every change of this field. */
fun EditText.setOnTextChanged(action: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    // Only the final text is wanted, so the two earlier callbacks do nothing.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    // A null Editable reaches action as an empty string, never as null.
    override fun afterTextChanged(s: Editable?) = action(s?.toString().orEmpty())
})

/** Grows the view to 110 % and back once, starting from normal size even during a running pulse. */
fun View.pulse() {
    // Cancelling first stops a running pulse, and the scale reset makes the next one start from 1.
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    // CycleInterpolator(1f) runs one sine cycle, so the scale goes 1 → 1.1 → 1 → 0.9 → 1 and ends
    // at normal size.
    animate().scaleX(1.1f).scaleY(1.1f).setInterpolator(CycleInterpolator(1f)).start()
}

/** The child with [id], as a view binding requires it: a missing view fails with its resource name. */
fun <T : View> View.requireChild(id: Int): T = ViewBindings.findChildViewById(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** [dp] density-independent pixels in pixels on this view's screen. */
fun View.dpToPx(dp: Number): Int = dp.dpToPx(context)

/** Makes this view [dp] high, keeping the kind of layout params its parent gave it. */
fun View.setHeightDp(dp: Number) {
    // A view with no params gets full-width ones. Existing params keep their subclass and width,
    // and only the height changes.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).also { it.height = dpToPx(dp) }
}

/** Runs [action] when the keyboard's [actionId] key (IME_ACTION_DONE...) is pressed in [editText]. */
fun setOnImeActionListener(editText: EditText, actionId: Int, action: () -> Unit) =
    editText.setOnEditorActionListener { _, id, _ ->
        (id == actionId).also { if (it) action() }
    }

/** Shows the API's ISO date [isoDate] as people read it. */
fun TextView.setDate(isoDate: String) {
    // When no display date comes back, the API's text is shown as it is.
    text = DateFormats.toDisplayDate(DateFormats.parse(isoDate)) ?: isoDate
}

/** Runs [action] on a click, but not again within [millis] of the last one it ran for. */
fun View.clickWithDebounce(millis: Long = 600L, action: (View) -> Unit) {
    // Each view keeps its own last-run time. Starting at 0 lets the first click through.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime ignores changes to the wall clock. A click inside the window is dropped,
        // not delayed.
        if (now - last >= millis) {
            last = now
            action(it)
        }
    }
}

/**
 * Sets the height in pixels. A view with no params gets full width.
 */
fun View.setHeight(px: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px)).also { it.height = px }
}

/**
 * Sets the width in pixels. A view with no params gets a height that wraps its content.
 */
fun View.setWidth(px: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = px }
}

/** Calls [action] with the field's text when the keyboard's [imeAction] key (e.g. search) is pressed. */
fun EditText.onImeAction(imeAction: Int, action: (String) -> Unit) = setOnEditorActionListener { _, actionId, _ ->
    (actionId == imeAction).also { if (it) action(text.toString()) }
}

/** Where the view is on the screen. */
fun View.getAbsoluteRect(): Rect {
    // getLocationOnScreen fills x and then y.
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/** This rectangle with its coordinates multiplied by [x] and [y]. */
fun Rect.scale(x: Float, y: Float) = Rect((left * x).toInt(), (top * y).toInt(), (right * x).toInt(), (bottom * y).toInt())

/** How far the centre of [other] is from this rectangle's centre. */
fun Rect.distanceFrom(other: Rect) = hypot((centerX() - other.centerX()).toDouble(), (centerY() - other.centerY()).toDouble())

/** Runs [onSearch] when the keyboard's search (or done) key is pressed in the field. */
fun SearchInputView.setupEditText(onSearch: () -> Unit) = queryField.setOnEditorActionListener { _, action, _ ->
    (action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_DONE).also { if (it) onSearch() }
}

/** Scales the picture to the view's width from its top, so a tall background keeps its top on show. */
fun ImageView.trimTopImage() {
    // The image matrix is applied only under the MATRIX scale type.
    scaleType = ImageView.ScaleType.MATRIX
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: return@addOnLayoutChangeListener
        // Example: a 360 px wide picture in a 1080 px view gives scale 3. Whatever is taller than
        // the view is cut off at the bottom.
        val scale = this.width.toFloat() / width
        imageMatrix = Matrix().apply { setScale(scale, scale) }
    }
}

/** Calls [action] with the text after each change that leaves at least [minLength] characters. */
fun EditText.onTextChanged(minLength: Int, action: (String) -> Unit) = setOnTextChanged { if (it.length >= minLength) action(it) }

/**
 * Fails when the params are missing or are not margin params. Reassigning them asks for a new
 * layout.
 */
fun View.setMarginTop(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.topMargin = px; layoutParams = it }

/**
 * Same rule as setMarginTop: margin params are required.
 */
fun View.setMarginBottom(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.bottomMargin = px; layoutParams = it }

/**
 * Same rule as setMarginTop. marginEnd follows the layout direction.
 */
fun View.setMarginEnd(px: Int) = (layoutParams as ViewGroup.MarginLayoutParams).let { it.marginEnd = px; layoutParams = it }
