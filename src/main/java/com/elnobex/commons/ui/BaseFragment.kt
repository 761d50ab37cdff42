package com.elnobex.commons.ui

import android.content.Intent
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import bindings.bindSpinnerAndErrorMessage
import core.BaseView
import xi.ActivityHost
import androidx.core.app.ActivityOptionsCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.ErrorLogger
import ui.AppSchedulers

/**
 * Base for fragments built around one ViewModel and one view binding; call initialize before
 * anything reads binding or viewModel.
 */
abstract class BaseFragment<VM : GetGoBaseViewModel, VB : ViewBinding> : Fragment(), BaseView {

    /**
     * Backing field for the ViewModel.
     *
     * This should not be referenced directly, use the [requireViewModel] method which will ensure
     * that the field has been initialized.
     */
    private lateinit var viewModelInternal: VM

    private var bindingInternal: VB? = null

    /**
     * Dialogs are shown by the host activity, so a host that is not a BaseActivity only logs the
     * message as an exception.
     */
    open fun showMessage(message: Message) {
        val activity = this.activity as? BaseActivity<*, *>
        activity?.showMessageDialog(message)
            ?: ErrorLogger.logException(IllegalStateException("Unable to display message $message on ${this.activity}"))
    }

    open fun showMessage(msg: String) {
        val activity = this.activity as? BaseActivity<*, *>
        activity?.showMessageDialog(Message.create(message = msg))
            ?: ErrorLogger.logException(IllegalStateException("Unable to display message $msg on ${this.activity}"))
    }

    override fun allowsBackNavigation(): Boolean {
        return false
    }

    /**
     * The binding of the latest initialize, so a recreated view gets its own; reading it before
     * initialize throws. It stays readable after onDestroyView, for callbacks that outlive the view,
     * until the next initialize replaces it.
     */
    val binding: VB
        get() = bindingInternal!!

    /**
     * Cached on first read, so a later initialize with another ViewModel is not seen here, only
     * through requireViewModel.
     */
    val viewModel: VM by lazy {
        requireViewModel()
    }

    /**
     * Require a reference to the ViewModel.
     *
     * @throws UninitializedPropertyAccessException If the [initialize] function has not been called yet.
     */
    fun requireViewModel(): VM {
        return viewModelInternal
    }

    fun hideSoftKeyboard() {
        val baseActivity = activity as? BaseActivity<*, *>
        baseActivity?.hideKeyboard() ?: ErrorLogger.logError("Not able to close soft keyboard")
    }

    open fun hideSpinner() {
        val baseActivity = activity as? BaseActivity<*, *>
        if (baseActivity != null) baseActivity.hideSpinner() else ErrorLogger.logWarning("Spinner is not off, activity is destroyed? $activity")
    }

    /**
     * options is unused; the result goes to the host activity, not to this fragment, and a host that is
     * not a BaseActivity throws ClassCastException.
     */
    fun startActivityForResultFromActivity(intent: Intent?, options: ActivityOptionsCompat?, requestCode: Int) {
        val activity = activity as BaseActivity<*, *>
        activity.startActivityForResult(intent!!, requestCode)
    }

    /**
     * disposables is cleared in onDestroyView, stopDisposables in onStop; clear leaves both usable
     * for new subscriptions.
     */
    private val disposables = CompositeDisposable()
    private val stopDisposables = CompositeDisposable()

    open fun bindViewModel(viewModel: VM) {
        // Spinner updates touch views, so they are moved to the main thread; hiding goes through
        // hideSpinner so a missing activity is logged.
        addDisposable(viewModel.showSpinnerSubject.observeOn(AppSchedulers.main()).subscribe { show ->
            if (show) (activity as? BaseActivity<*, *>)?.showSpinner() else hideSpinner()
        })

        bindSpinnerAndErrorMessage(this, viewModel)

        // Unlike the spinner stream, messages are not moved to the main thread here, so they
        // arrive on whatever thread messageSubject emits on.
        addDisposable(viewModel.messageSubject.subscribe { message ->
            showMessage(message)
        })
    }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions from bindViewModel are dropped with the view, so a recreated view must
        // call initialize again to rebind.
        disposables.clear()
        // Throws if initialize was never called, which surfaces a fragment that skipped setup.
        requireViewModel()
    }

    override fun onPause() {
        super.onPause()

        val listenerHost = activity as? ActivityHost
        // Unregistered on pause and registered again on resume, so the host only calls this
        // fragment while it is in the foreground.
        listenerHost?.removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        val listenerHost = activity as? ActivityHost
        listenerHost?.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        stopDisposables.clear()
    }

    fun initialize(
        viewModel: Class<VM>,
        viewModelKey: VM? = null,
        viewModelStoreOwner: ViewModelStoreOwner = this,
        binder: (LayoutInflater) -> VB
    ) {
        // Binding is created before bindViewModel runs, so bindings it triggers can already reach
        // the views.
        bindingInternal = binder(layoutInflater)
        // Passing an activity or parent as viewModelStoreOwner shares the ViewModel instance
        // across fragments; the default scopes it to this fragment.
        viewModelInternal = ViewModelProvider(viewModelStoreOwner).get(viewModel)
        bindViewModel(requireViewModel())
    }

}
