package lm

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The override in force, starting at [initial]; setting [value] tells every observer of [updates]. */
class PerksOverrideSubject<T : Any>(initial: T) {
    private val subject = BehaviorSubject.createDefault(initial)

    /**
     * This is never null, because the subject starts at [initial] and T is non-null. New observers
     * of [updates] get the current value first.
     */
    var value: T
        get() = subject.value!!
        set(value) = subject.onNext(value)

    fun updates(): Observable<T> = subject
}
