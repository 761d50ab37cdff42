package textchanges

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/** Emits the text of [editText] after each change, until the subscription ends. */
class TextWatcherOnSubscribe(private val editText: EditText) : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        val watcher = editText.doAfterTextChanged { emitter.onNext(it.toString()) }
        // Removing the watcher on cancel stops the field from emitting into an ended subscription
        // and from holding on to it.
        emitter.setCancellable { editText.removeTextChangedListener(watcher) }
    }
}
