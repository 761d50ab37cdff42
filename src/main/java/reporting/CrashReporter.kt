package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Notes about the app's state that go with crash reports (Crashlytics). */
object CrashReporter {
    /**
     * There is a single key, app_state, so each call replaces the value the previous call set.
     */
    fun setAppState(state: String) = FirebaseCrashlytics.getInstance().setCustomKey("app_state", state)
}
