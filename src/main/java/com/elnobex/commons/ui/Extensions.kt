/*
 * Extension helpers for Glide cross-fades, view fade and pulse animations, price and deep-link
 * text, drawable-to-bitmap conversion, accessibility checks, and binding LiveData and RxJava
 * streams to a BaseActivity or BaseFragment. Every Rx helper delivers items on
 * AppSchedulers.main(). They differ in who ends the subscription: the activity's disposables, the
 * fragment's disposables (cleared in onDestroyView), or AutoDispose bound to the fragment
 * lifecycle.
 */
package com.elnobex.commons.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.CycleInterpolator
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.toSpannable
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import animation.SimpleAnimationListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import com.elnobex.commons.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import logging.ErrorLogger
import ui.AppSchedulers
import java.util.Locale
import com.segment.analytics.ValueMap

const val DEFAULT_FLAG = 0

/**
 * The factory returns one shared cross-fade transition for every load, whatever the data source or
 * first-resource flag. The true argument enables cross-fading.
 */
fun createCrossFade(duration: Int): DrawableTransitionOptions {
    val anim = object : TransitionFactory<Drawable> {
        val transition = DrawableCrossFadeTransition(duration, true)
        override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
            return transition
        }
    }
    val transitionOptions = DrawableTransitionOptions()
    transitionOptions.transition(anim)
    return transitionOptions
}

fun View.fadeOutToGone(millis: Long) {
    // The animating tag stops a restart, so a hidden or already fading view is left alone. The end
    // callback clears the tag before setting the view GONE.
    if (this.visibility == View.VISIBLE && this.getTag(R.id.animating) != true) {
        this.setTag(R.id.animating, true)
        val anim = AlphaAnimation(1f, 0f)
        anim.interpolator = AccelerateInterpolator()
        anim.duration = millis
        anim.setAnimationListener(SimpleAnimationListener(onEnd = {
            this.setTag(R.id.animating, false)
            this.visibility = View.GONE
        }))
        this.startAnimation(anim)
    }
}

val unusedSpan = StrikethroughSpan()

/**
 * Formats the value as a dollar price with two decimals, rounding a value with more.
 */
fun Double.toPriceText(): Spanned {
    // Trace: 3.5 prints "3.5" and splits into "3" and "5". Its one-digit fraction is reformatted
    // to "$3.50". 3.25 already has two digits and stays "$3.25". 1.0E10 has fraction "0E10" and
    // becomes "$10000000000.00". Locale.US keeps the dot as the separator.
    val spitedPrice = this.toString().split(".")
    if (spitedPrice.isNotEmpty() && spitedPrice.size == 2) {
        if (spitedPrice[1].length != 2) {
            return HtmlCompat.fromHtml(
                "$" + String.format(Locale.US, "%.2f", this),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        }
        return "$$this".toSpannable()
    }
    // Reached when the text has no dot, as for NaN or Infinity, which come out as "$NaN" and
    // "$Infinity".
    return "$$this".toSpannable()
}

fun TextView.setDeepLinkText(textRes: Int) {
    movementMethod = LinkMovementMethod.getInstance()
    val deepLinkScheme = context.resources.getString(R.string.deep_link_scheme)
    val deepLinkHost = context.resources.getString(R.string.deep_link_host)
    // The resource is formatted with the scheme and host as its two arguments, then parsed as HTML
    // so its anchors become clickable through LinkMovementMethod.
    val string = context.resources.getString(textRes, deepLinkScheme, deepLinkHost)
    // The flags overload of Html.fromHtml exists only from API 24, so older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         text = Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT)
    } else {
        text = Html.fromHtml(string)
    }
    movementMethod = LinkMovementMethod.getInstance()
}

fun Context.drawableToBitmap(drawableRes: Int): Bitmap {
    val drawable = this.getDrawable(drawableRes)!!

    // The bitmap takes the drawable's intrinsic size, so the drawable needs a positive width and
    // height. A null drawable throws at the !! above.
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

fun Context.isTouchExplorationOn(): Boolean {
    val am = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return am.isTouchExplorationEnabled
}

/**
 * Removes every observer this activity registered on the LiveData before adding the new one, so
 * repeated calls leave only the latest action active.
 */
fun <T> BaseActivity<*, *>.observeLatest(liveData: LiveData<T>, action: (T) -> Unit) {
    liveData.removeObservers(this)
    liveData.observe(this, Observer(action))
}

fun <T> BaseActivity<*, *>.subscribeFlowable(showFileSelectionFragmentSubject: Flowable<T>, action: (T) -> Unit) {
    // The subscription goes into the activity's disposables, which decide when it ends.
    val disposable = showFileSelectionFragmentSubject.observeOn(AppSchedulers.main()).subscribe { action(it) }
    disposables.add(disposable)
}

fun <T> BaseActivity<*, *>.subscribeObservable(showFileSelectionFragmentSubject: Observable<T>, action: (T) -> Unit) {
    val disposable = showFileSelectionFragmentSubject.observeOn(AppSchedulers.main()).subscribe { action(it) }
    disposables.add(disposable)
}

fun <T> BaseFragment<*, *>.subscribeFlowableTo(flowable: Flowable<T>, action: (T) -> Unit) {
    // addDisposable places this subscription among those BaseFragment clears in onDestroyView.
    // With no error callback, a stream error goes to RxJava's global error handler.
    val disposable = flowable.observeOn(AppSchedulers.main()).subscribe { action(it) }
    addDisposable(disposable)
}

fun <T> BaseFragment<*, *>.subscribeMaybeTo(maybe: Maybe<T>, action: (T) -> Unit) {
    val disposable = maybe.observeOn(AppSchedulers.main()).subscribe { action(it) }
    addDisposable(disposable)
}

fun <T: Any> BaseFragment<*, *>.subscribeObservableTo(observable: Observable<T>, action: (T) -> Unit) {
    val disposable = observable.observeOn(AppSchedulers.main()).subscribe { action(it) }
    addDisposable(disposable)
}

fun <T> BaseFragment<*, *>.observeFlowableWithLifecycle(flowable: Flowable<T>, action: (T) -> Unit) {
    // AutoDispose ends the subscription at the fragment lifecycle event opposite to the one it
    // started in; for example, subscribing in onResume ends it in onPause.
    flowable.observeOn(AppSchedulers.main())
        .`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(this)))
        .subscribe { action(it) }
}

fun <T: Any> BaseFragment<*, *>.observeObservableWithLifecycle(observable: Observable<T>, action: (T) -> Unit) {
    observable.observeOn(AppSchedulers.main())
        .`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(this)))
        .subscribe { action(it) }
}

fun View.pulse() {
    // Cancelling and resetting the scale makes each pulse start from 1. CycleInterpolator(1f) runs
    // one sine cycle, so the scale goes 1, 1.1, 1, 0.9, 1.
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate().scaleX(1.1f).scaleY(1.1f).setInterpolator(CycleInterpolator(1f)).start()
}

internal fun Activity.startActivitySafely(intent: Intent) {
    val packageManager = packageManager
    // The activity starts only when the package manager resolves the intent to an activity;
    // otherwise the call just logs.
    if (packageManager != null && intent.resolveActivity(packageManager) != null) startActivity(intent)
    else ErrorLogger.logError("Failed to start activity: $intent")
}

fun ValueMap.toBundle(): Bundle {
    val bundle = Bundle()
    val keys = keys
    keys.forEach {
        // Each value is stored as its toString text, so numbers, booleans and nested maps all
        // reach the bundle as strings.
        bundle.putString(it, this[it].toString())
    }
    return bundle
}
