/*
 * Shows an acknowledgements screen. It sets up the binding, binds a header whose primary action
 * goes back, then stacks one WebView per bundled HTML asset into the license container. Each
 * WebView has zoom enabled and both JavaScript and file access turned off. If creating or setting
 * up a WebView throws, the activity shows a toast and goes back.
 */
package com.elnobex.commons.ui.license

import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import cj.PrimaryHeaderData
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import dj.OssLicenseViewModel
import gi.OssLicenseBinding
import com.elnobex.commons.ui.BaseActivity

class OssLicenseActivity : BaseActivity<OssLicenseViewModel, OssLicenseBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before binding is read below, because both the header and the license container
        // are reached through it.
        setupBinding(OssLicenseViewModel::class.java) {
            OssLicenseBinding.inflate(it)
        }

        binding.header.bind(
            PrimaryHeaderItem(
                data = PrimaryHeaderData(
                    title = "Acknowledgements"
                ),
                onPrimaryAction = {
                    onBackPressed()
                }
            )
        )

        val ossLicenseFiles = listOf(
            "home_oss.html",
            "network_oss.html",
            "storeselector_oss.html",
            "app_oss.html",
            "profile_oss.html",
            "account_oss.html",
            "offers_oss.html",
            "commons_oss.html",
            "model_oss.html",
            "giftcards_oss.html"
        )

        // Views are added in list order, so the container shows the files in this same sequence.
        ossLicenseFiles.forEach { filename ->
            try {
                val webview = WebView(this)
                webview.settings.builtInZoomControls = true
                webview.settings.setSupportZoom(true)
                webview.settings.useWideViewPort = true
                webview.settings.loadWithOverviewMode = true
                webview.settings.allowFileAccess = false
                webview.settings.javaScriptEnabled = false
                webview.loadUrl("file:///android_asset/$filename")
                // The value is a percentage, so each page opens at 1.4x scale.
                webview.setInitialScale(140)

                binding.licContainer.addView(webview)
            } catch (ex: Exception) {
                // The toast and the back navigation happen inside the loop, so they run for each
                // file whose WebView setup throws.
                Toast.makeText(this, "Resource not found", Toast.LENGTH_SHORT).show()
                onBackPressed()
            }
        }
    }
}
