/*
 * Runs a camera barcode scanner screen whose behaviour is set by the launching intent's URI, with
 * scan results arriving through the view model's results stream. onCreate reads the URI into
 * scanMode and sets up the panels. onStart, once the camera permission callback runs, puts a
 * BarcodeScannerFragment fed by viewModel.results into camera_view and reveals it 200 ms later.
 * observeViewModel handles each result according to scanMode: card codes are checked on the UI
 * thread and can press the search button automatically, while 30-character gift-card codes end the
 * activity with a result URI. lastCode is shared between the result handler and the search button
 * listener.
 */
package com.elnobex.camerax

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.elnobex.camerax.ui.camerax.BarcodeScannerFragment
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.Message
import databinding.BarcodeScannerActivityBinding
import ei.observe
import extensions.vibrate
import logging.ErrorLogger
import model.Barcode
import permissions.withPermissions
import scanner.BarcodeCardScannerViewModel
import scanner.hasPathSegment

class BarcodeCardScannerActivity : BaseActivity<BarcodeCardScannerViewModel, BarcodeScannerActivityBinding>() {

    companion object {

        /**
         * Index of the path segment that onCreate requires to equal "barcode".
         */
        @JvmStatic
        private val DEFAULT_INDEX = 0
        /**
         * A card code counts as valid only when it starts with "4" and has exactly this many
         * characters; postBarcodeUpdate and the search button both apply this same test.
         */
        const val KEYCODE_LENGTH = 12

        @JvmStatic
        private fun getBinding(activity: BarcodeCardScannerActivity): BarcodeScannerActivityBinding =
            activity.binding

        /**
         * Runs from a posted runnable. It shows the code and sets the check icon's state. For a
         * valid code not equal to lastCode, it stores the code, relabels the search button,
         * vibrates and clicks the button, which returns the code and finishes. For example,
         * "412345678901" triggers the click, while "41234" only sets the manual-entry label.
         */
        @JvmStatic
        private fun postBarcodeUpdate(
            activity: BarcodeCardScannerActivity, barcode: Barcode,
            context: Context?
        ) {
            getBinding(activity).apply {
                controlPanel.codeCardInfo.text = barcode.code.toString()
                val valid = barcode.code?.startsWith("4") == true && barcode.code?.length == KEYCODE_LENGTH
                if (valid) {
                    controlPanel.validCode.setImageState(intArrayOf(android.R.attr.state_checked * if (valid) 1 else -1), true)
                } else {
                    controlPanel.validCode.setImageState(intArrayOf(android.R.attr.state_checked * if (valid) 1 else -1), true)
                }
                if (valid) {
                    if (activity.lastCode != barcode.code) {
                        activity.lastCode = barcode.code
                        controlPanel.searchButton.text = "Use code"
                        vibrate(context!!, 100)
                        controlPanel.searchButton.performClick()
                    }
                } else {
                    // Storing the invalid code makes the search button's check fail, so pressing
                    // it only closes the screen. It also means a later valid code differs from
                    // lastCode and fires again.
                    activity.lastCode = barcode.code
                    controlPanel.searchButton.setText(R.string.enter_code_manually)
                }
            }
        }

        /**
         * Called through postDelayed in onStart, after the fragment transaction has been
         * committed.
         */
        @JvmStatic
        private fun postShowPreview(activity: BarcodeCardScannerActivity) {
            getBinding(activity).cameraView.visibility = View.VISIBLE
        }
    }

    /**
     * Default mode; onCreate replaces it only when the intent URI matches the expected shape.
     */
    var scanMode: ScanMode = ScanMode.SCAN_GE_CARD_BARCODE
    /**
     * Last scanned code, valid or not, which the search button reads when it is clicked.
     */
    var lastCode: String? = null


    override fun observeViewModel(viewModel: BarcodeCardScannerViewModel) {
        super.observeViewModel(viewModel)
        val context = binding.root.context
        observe(viewModel.results) { barcode ->
            when (scanMode) {
                ScanMode.SCAN_GE_CARD_BARCODE -> {
                    // A result with no value is dropped and scanning continues.
                    val b = barcode.getOrNull() ?: return@observe
                    // Queued on the view's message queue so the binding is updated on the main
                    // thread.
                    getBinding(this).controlPanel.codeCardInfo.post {
                        postBarcodeUpdate(this, b, context)
                    }
                }
                ScanMode.SCAN_GIFT_GE_CARD_BARCODE -> {
                    val b = barcode.getOrNull() ?: return@observe
                    val code = b.code ?: ""
                    // Only 30-character codes are accepted; anything else is ignored. The card
                    // number is everything from index 11 onward, so a 30-character code yields 19
                    // characters.
                    if (code.length == 30) {
                        val cardNumber = code.substring(11)
                        if (context != null) {
                            vibrate(context)
                        }
                        Toast.makeText(context, "Card recognized", Toast.LENGTH_SHORT).show()
                        val result: Intent = Intent()
                        result.action = Intent.ACTION_VIEW
                        // The query string is part of the appended path text. The URI is logged
                        // and then returned as the result data before the activity finishes.
                        val uri: Uri = Uri.withAppendedPath(
                            Uri.parse("camerax://"),
                            "/giftcard/add?cardId=$cardNumber&from=cardId"
                        )
                        result.data = uri
                        ErrorLogger.d("uri $uri")
                        setResult(RESULT_OK, result)
                        finish()
                    }
                }
                else -> {
                    return@observe
                }
            }
        }
    }

    fun onDialogDismissed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(BarcodeCardScannerViewModel::class.java) { inflater ->
            return@setupBinding BarcodeScannerActivityBinding.inflate(inflater)
        }

        // Before API 26, the code checks for the low-storage state by registering a null receiver
        // for the sticky ACTION_DEVICE_STORAGE_LOW broadcast; a non-null intent means storage is
        // low. From API 26 it computes the free percentage of the cache volume with integer math
        // instead: 9 GB usable of 100 GB gives 9, which is at or under 10, so the cache directory
        // is deleted.
        if (Build.VERSION.SDK_INT < 26) {
            val lowSpace = registerReceiver(null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null
            if (lowSpace) {
                ErrorLogger.e("Low storage $lowSpace")
                cacheDir.deleteRecursively()
            }
        } else {
            val lowSpace = (cacheDir.usableSpace * 100 / cacheDir.totalSpace) <= 10
            if (lowSpace) {
                ErrorLogger.e("Storage on device is low $lowSpace")
                cacheDir.deleteRecursively()
            }
        }

        val intent = intent
        val dataString = intent.dataString
        val intentUri: Boolean
        // The URI is used only when its path has exactly two segments and the first is "barcode",
        // for example the path /barcode/giftcard.
        if (dataString != null && !dataString.isBlank()) {
            val parsedUri = Uri.parse(intent.dataString)
            intentUri = parsedUri.pathSegments.size == 2 &&
                    hasPathSegment(parsedUri, DEFAULT_INDEX, "barcode")
        } else {
            intentUri = false
        }

        if (intentUri) {
            val scanType = Uri.parse(intent.dataString).pathSegments[1]
            // An unknown second segment selects list/product mode. That mode gets no panel setup
            // below, and observeViewModel ignores its results.
            scanMode = when (scanType) {
                "advcard" -> ScanMode.SCAN_GE_CARD_BARCODE
                "giftcard" -> ScanMode.SCAN_GIFT_GE_CARD_BARCODE
                else -> ScanMode.SCAN_LIST_AND_PRODUCT_BARCODE
            }
        }

        binding.apply {

            when (scanMode) {
                ScanMode.SCAN_GE_CARD_BARCODE -> {
                    controlPanel.container.visibility = View.VISIBLE
                    uiPanel.cameraTitle.visibility = View.VISIBLE
                    uiPanel.cameraTitle.text = getString(R.string.scan_title_for_grac_card)

                    uiPanel.infoPanel.visibility = View.VISIBLE
                    uiPanel.infoPanelText.text = getString(R.string.scan_geac_card_instructions)
                }
                ScanMode.SCAN_GIFT_GE_CARD_BARCODE -> {
                    controlPanel.container.visibility = View.GONE
                    uiPanel.cameraTitle.visibility = View.VISIBLE
                    uiPanel.cameraTitle.text = getString(R.string.scan_title_for_gift_ge_card)

                    uiPanel.infoPanel.visibility = View.VISIBLE
                    uiPanel.infoPanelText.text = getString(R.string.scan_gift_card_instructions)
                }
                else -> {}
            }

            uiPanel.cameraClose.setOnClickListener { finish() }
            // "Use code" hands a valid card code back as the gift-card mode does; "Enter the code
            // manually" only closes the scanner.
            controlPanel.searchButton.setOnClickListener {
                // The rule is checked again here because lastCode also holds invalid codes.
                lastCode?.takeIf { it.startsWith("4") && it.length == KEYCODE_LENGTH }?.let { code ->
                    setResult(RESULT_OK, Intent(Intent.ACTION_VIEW, Uri.parse("camerax://barcode/advcard?cardId=$code")))
                }
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A visible camera view means an earlier onStart already attached the fragment. Returning
        // here avoids replacing the fragment and asking for permission again on each restart.
        if (binding.cameraView.visibility == View.VISIBLE) {
            return
        }
        // The first lambda attaches the scanner; the second posts a message whose positive action
        // removes the camera.
        withPermissions(this, arrayOf(Manifest.permission.CAMERA), {
            supportFragmentManager.beginTransaction().replace(
                R.id.camera_view,
                BarcodeScannerFragment.get(
                    viewModel.results
                ), null
            ).commit()
            // The 200 ms delay lets the committed fragment attach before the container is shown.
            binding.root.postDelayed({ postShowPreview(this) }, 200)
        }, { viewModel.showMessage(
            Message.info(
                message = "Barcode scan can't be used without camera",
                positiveAction = { hideCameraFragment() }
            )
        ) })
    }

    fun onStatusChanged(status: Int) {

    }

    /**
     * Acts only while the preview is visible, so repeated calls remove the fragment once.
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved.
     */
    private fun hideCameraFragment() {
        val binding = binding
        if (binding.cameraView.visibility == View.VISIBLE) {
            binding.cameraView.visibility = View.GONE
            val fragment = supportFragmentManager.findFragmentById(R.id.camera_view)
            if (fragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }
}
