package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Properties
import io.reactivex.subjects.PublishSubject
import com.segment.analytics.Analytics as Segment

/**
 * The app's analytics: each event goes to Segment and to Firebase Analytics; both send in the
 * background and fail quietly without a network.
 */
@SuppressLint("StaticFieldLeak")
object Analytics {
    /**
     * This must be set before the first event is sent. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /** Events pushed here are sent like [track]. */
    @JvmField
    val events: PublishSubject<AnalyticsEvent> = PublishSubject.create<AnalyticsEvent>().also { events ->
        events.subscribe { track(it) }
    }

    /**
     * An event without an action is sent under the screen's name.
     */
    @JvmStatic
    fun track(event: AnalyticsEvent) = logEvent(event.screen, event.action ?: event.screen)

    /** Sends [event], seen on [screen], with any extra [properties]. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(screen: String, event: String, properties: Properties? = null) {
        // "context" and "platform" are put last, so they replace those keys if the given
        // properties already had them.
        val values = (properties ?: Properties()).putValue("context", screen).putValue("platform", "Android")
        Segment.with(context).track(event, values)
        // Firebase gets a snake-cased name, so "Gift Card Added" becomes "gift_card_added". Each
        // value goes as its text, and a null value goes as null.
        FirebaseAnalytics.getInstance(context).logEvent(event.lowercase().replace(" ", "_"), Bundle().apply { values.forEach { (key, value) -> putString(key, value?.toString()) } })
    }
}
