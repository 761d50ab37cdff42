// Stand-in for androidx.compose.runtime:runtime-rxjava2, which the registry does not serve: the one
// function the app uses, subscribeAsState for a Flowable.
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Flowable

/** The latest value of this Flowable as Compose state ([initial] before the first), subscribed while composed. */
@Composable
fun <R, T : R> Flowable<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}
