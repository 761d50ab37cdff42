package inputs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A text field whose frame is highlighted (activated) while it has the focus. */
class FrameEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    /**
     * The activated state marks the frame.
     */
    fun onFocused() {
        isActivated = true
    }

    /**
     * This must clear it again.
     */
    fun onUnfocused() {
        isActivated = false
    }
}
