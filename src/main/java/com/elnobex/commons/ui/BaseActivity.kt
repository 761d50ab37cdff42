/*
 * Base activity that ties a view binding and a view model to shared UI helpers: a spinner,
 * snackbars, a reusable bottom-sheet message dialog and in-app update handling. setupBinding must
 * run after onCreate and before binding or viewModel is read; it inflates the layout, gets the
 * view model and wires its status and update streams into this activity. onResume registers the
 * activity for back-blocking checks and update callbacks, and onPause undoes both. Subscriptions
 * in disposables end in onDestroy, those in stopDisposables end in onStop, and back presses are
 * ignored while any registered listener reports that it is blocking.
 */
package com.elnobex.commons.ui

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import ck.UpdateHelper
import ck.UpdateListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.elnobex.commons.core.R
import com.elnobex.commons.core.databinding.BottomDialogLayoutBinding
import ei.StatusConsumer
import ei.adjustMargin
import ei.bindLifecycle
import ei.drawable
import ei.isLargeScreen
import ei.observeData
import k7.InstallClickListener
import ok.SpinnerHelper
import xi.ActivityHost
import xi.BackBlockable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.ErrorLogger
import xi.DialogListeners
import xi.ImageLoader
import xi.KeyInterceptor
import xi.ListenerRegistry
import xi.SpinnerRequest
import ui.AppSchedulers

/**
 * Request code whose result onActivityResult logs as success or failure of the install flow.
 */
private const val INSTALL_REQUEST_CODE = 543
/**
 * Request code whose cancelled result makes onActivityResult close the activity through
 * updateHelper.
 */
private const val FORCE_UPDATE_REQUEST_CODE = 544

abstract class BaseActivity<VM : GetGoBaseViewModel, VB : ViewBinding> :
    AppCompatActivity(), ActivityHost, UpdateListener, UpdateListener.Callback, KeyInterceptor, BackBlockable {
    /**
     * Registered in onResume and unregistered in onPause; it also receives every update status
     * from the view model.
     */
    private val updateHelper = UpdateHelper()
    /**
     * Read by isBackBlocked; entries whose get() returns null count as not blocking.
     */
    private val listenerRegistry = ListenerRegistry()
    /**
     * The lazy caches the first successful read, so reassigning viewModelInternal later is not
     * seen through viewModel.
     */
    private val viewModelLazy = lazy { viewModelInternal }
    private val bindingLazy = lazy { bindingInternal }

    val viewModel: VM
        get() = viewModelLazy.value

    val binding: VB
        get() = bindingLazy.value

    /**
     * Stopped in onStop, so no spinner outlives the activity leaving the foreground.
     */
    var spinnerHelper = SpinnerHelper()
    val disposables = CompositeDisposable()
    /**
     * Cleared in onStop, so subscriptions added here last only until the next stop; clear keeps
     * the container usable for later adds.
     */
    val stopDisposables = CompositeDisposable()
    /**
     * Created in onCreate and reused by every showMessageDialog call, which replaces its content
     * each time.
     */
    lateinit var bottomDialog : BottomSheetDialog
    lateinit var viewModelInternal: VM
    lateinit var bindingInternal: VB

    /**
     * With nothing focused, a new View attached to no window supplies the token, so the call still
     * runs rather than failing on a null view.
     */
    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0
        )
    }

    /**
     * Overrides should call super, or status messages and update handling stop reaching this
     * activity; statuses are moved to the main thread before StatusConsumer sees them.
     */
    open fun observeViewModel(viewModel: VM) {
        bindLifecycle(viewModel)
        addDisposable(viewModel.statuses.observeOn(AppSchedulers.main()).subscribe(StatusConsumer(this)))

        // Each update status is converted to LiveData and handed to updateHelper with this
        // activity as its listener.
        observeData(viewModel.updates.asLiveData()) { status ->
            updateHelper.handleUpdate(status, this)
        }
    }

    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        // Places the cursor after the last character, so typing continues at the end of the text.
        editText.setSelection(editText.text.toString().length)
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A null request is replaced by SpinnerRequest(true), and nothing is shown while the activity
     * is finishing.
     */
    override fun showSpinner(spinnerRequest: SpinnerRequest?) {
        (spinnerRequest ?: SpinnerRequest(true)).also {
            if (!isFinishing) {
                spinnerHelper.showSpinner(this, it)
            }
        }
    }

    fun hideSpinner() = spinnerHelper.stopSpinner()

    open fun addDisposable(disposingTask: Disposable) {
        disposables.add(disposingTask)
    }

    /**
     * Returns null before setupBinding has run, so callers must handle null. The snackbar is built
     * but not shown; the caller calls show().
     */
    override fun showSnackbar(message: String): Snackbar? {
        return if (this::bindingInternal.isInitialized) {
            // 10000 is a custom duration in milliseconds, so the snackbar stays for ten seconds.
            val snackbar = Snackbar.make(binding.root, message, 10000)
            val snackbarLayout = snackbar.view
            snackbarLayout.adjustMargin(50)
            val textColor =
                ContextCompat.getColor(snackbar.context, R.color.white)
            // The first child of the snackbar view is cast to SnackbarContentLayout to recolor its
            // action button white.
            val textView = (snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout
            textView.actionView.setTextColor(textColor)
            snackbar
        } else {
            null
        }
    }

    override fun showUpdateReadySnackbar() {
        // If showSnackbar returns null, the safe calls skip both the action and show, and nothing
        // appears.
        showSnackbar("An update has just been downloaded.")
            ?.setAction("INSTALL", InstallClickListener(this))
            ?.show()
    }

    open fun handleIntent(intent: Intent?) {}

    /**
     * Each call inflates a fresh layout into the shared bottomDialog, so only the latest message
     * is shown. The whole call is skipped while the activity is finishing.
     */
    override fun showMessageDialog(it: Message) {
        if (!isFinishing) {
            val dialogLayout = BottomDialogLayoutBinding.inflate(layoutInflater)
            val dialogImage: ImageView = dialogLayout.dialogImage
            val message: TextView = dialogLayout.message
            val icon: ImageView = dialogLayout.icon
            val header: TextView = dialogLayout.header
            val confirmButton: MaterialButton = dialogLayout.confirmButton
            val rejectButton: MaterialButton = dialogLayout.rejectButton

            bottomDialog.setContentView(dialogLayout.root)

            // Marks text longer than 900 characters; for example, a 1000-character message on a
            // large screen gets 12sp text in the next step.
            val shortScreen = it.message.length > 900

            if (shortScreen && isLargeScreen()) {
                message.setTextSize(12.0f)
            }

            // The link mask must be set before the text, which setText links as it applies it.
            if (it.autoLinks) {
                message.autoLinkMask = Linkify.ALL
            }
            message.setText(HtmlCompat.fromHtml(it.message, HtmlCompat.FROM_HTML_MODE_COMPACT))
            confirmButton.text = it.positiveLabel
            rejectButton.text = it.negativeLabel

            // Confirm and reject each close the dialog and run their listener; a screen that
            // should end on confirm finishes in its listener.
            confirmButton.setOnClickListener { _ ->
                if (::bottomDialog.isInitialized)
                    bottomDialog.dismiss()
                it.positiveAction?.invoke()
            }

            rejectButton.setOnClickListener { _ ->
                if (::bottomDialog.isInitialized)
                    bottomDialog.dismiss()
                it.negativeAction?.invoke()
            }

            // Informational messages offer a single button.
            if (it.messageType == MessageType.INFO) {
                rejectButton.visibility = View.GONE
            }

            // Needed so links from the HTML anchors and from auto-linking respond to taps.
            message.movementMethod = LinkMovementMethod.getInstance()

            // An explicit icon wins; otherwise INFO and QUESTION get stock icons, and other types
            // keep whatever the layout defines.
            if (it.icon == null) {
                when (it.messageType) {
                    MessageType.INFO -> {
                        icon.setImageDrawable(this@BaseActivity.drawable(R.drawable.ic_info))
                    }
                    MessageType.QUESTION -> {
                        icon.setImageDrawable(this@BaseActivity.drawable(R.drawable.ic_question))
                    }
                    else -> {
                    }
                }
            } else {
                icon.setImageDrawable(it.icon)
            }

            if (it.header == null) {
                header.visibility = View.GONE
            } else {
                header.visibility = View.VISIBLE
                header.text = it.header
            }

            if (it.imageUrl == null) {
                dialogImage.visibility = View.GONE
            } else {
                ImageLoader.load(it.imageUrl, dialogImage)
                dialogImage.visibility = View.VISIBLE
            }

            bottomDialog.setOnShowListener(DialogListeners)
            // Controls whether back or an outside tap can dismiss the sheet.
            bottomDialog.setCancelable(it.isCancellable)
            if (!isFinishing) {
                bottomDialog.show()
            }
        }
    }

    /**
     * A positive time calls close() after that many milliseconds, for example 1500 closes after
     * 1.5 s. Zero or a negative time never closes the activity and only stops the spinner. It
     * reads binding, so setupBinding must have run.
     */
    override fun finishAfterDelay(time: Long) {
        if (time > 0) {
            binding.root.postDelayed({ close() }, time)
        } else {
            if (!isFinishing)
                spinnerHelper.stopSpinner()
        }
    }

    /**
     * The order matters: binding exists before setContentView, and the view model exists before
     * observeViewModel subscribes to it. Call it once, after super.onCreate.
     */
    fun setupBinding(viewModelClass: Class<VM>, binder: (LayoutInflater) -> VB) {
        bindingInternal = binder(layoutInflater)
        setContentView(binding.root)
        viewModelInternal = ViewModelProvider(this).get(viewModelClass)
        observeViewModel(viewModelInternal)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled forced update logs and closes the activity, then is logged again as failed,
        // since cancelled is not RESULT_OK.
        if (requestCode == FORCE_UPDATE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ErrorLogger.log("Update flow force canceled: $resultCode")
                this.updateHelper.closeActivity()
            }
            if (resultCode != Activity.RESULT_OK) {
                ErrorLogger.log("Update flow force failed! Result code: $resultCode")
            }
        }
        if (requestCode == INSTALL_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                ErrorLogger.log("Update flow failed! Result code: $resultCode")
            } else {
                ErrorLogger.log("Update flow success")
            }
        }
        // Always forwarded, so other handlers still receive results for their own request codes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Open so subclasses can change how finishAfterDelay ends the screen.
     */
    open fun close() {
        finish()
    }

    override fun addListener(listener: BackBlockable) {
        listenerRegistry.addListener(listener)
    }

    override fun removeListener(listener: BackBlockable) {
        listenerRegistry.removeListener(listener)
    }

    override fun shouldInterceptKey(keyCode: Int): Boolean = true

    /**
     * The activity registers itself in onResume but never blocks its own back press.
     */
    override fun isBlocking(): Boolean = false

    override fun onResultCode(code: Int) {}

    override fun showForceUpdateDialog() {}

    open fun isBackBlocked(): Boolean {
        // Iterates a copy, so the registry can change while the listeners answer isBlocking.
        return listenerRegistry.listeners.toList().any { it.get()?.isBlocking() == true }
    }

    override fun onBackPressed() {
        if (!isBackBlocked()) {
            // Exceptions from the default back handling are logged and swallowed instead of
            // crashing.
            try {
                super.onBackPressed()
            } catch (exc: Exception) {
                ErrorLogger.log("unable to go back")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, so showMessageDialog before onCreate would fail on the uninitialized
        // dialog.
        bottomDialog = BottomSheetDialog(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing after super ends every subscription in disposables along with the activity.
        disposables.clear()
    }

    override fun onLowMemory() {
        // Frees Glide's in-memory image cache and logs the device make and model.
        Glide.get(this).clearMemory()
        ErrorLogger.log("memory onLowMemory ${Build.MANUFACTURER} ${Build.MODEL}")
        super.onLowMemory()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home finishes the activity, and the item is still passed to super, whose result is
            // returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the registrations made in onResume, so a paused activity neither takes part in
        // back-blocking checks nor receives update callbacks.
        removeListener(this)
        updateHelper.unRegisterUpdateListeners()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            if (grantResults.isNotEmpty()) {
                val locationGranted = grantResults[0]
            }
        }
    }

    override fun onResume() {
        super.onResume()
        addListener(this)
        // Supplies this activity each time updateHelper asks for one while the activity is
        // registered.
        val provider = object : () -> Activity {
            override fun invoke() = this@BaseActivity
        }
        updateHelper.registerUpdateListeners(provider)
    }

    override fun onStop() {
        super.onStop()
        stopDisposables.clear()
        spinnerHelper.stopSpinner()
    }

    override fun onTrimMemory(level: Int) {
        // When the UI is hidden, the whole Glide memory cache is cleared; every level is then also
        // passed to Glide's trimMemory and logged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
        ErrorLogger.log("memory onTrimMemory $level ${Build.MANUFACTURER} ${Build.MODEL}")
        super.onTrimMemory(level)
    }
}
