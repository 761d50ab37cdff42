/*
 * Shows a web page in a fragment, using the FullScreenUrlData passed as the serialized "DATA"
 * argument. onCreateView builds the view binding by hand. onActivityCreated then builds a host
 * allow-list, turns away urls that are not https or whose host is not listed, sets up the WebView,
 * shows the activity spinner and loads the url. The WebViewClient hides the spinner when a page
 * finishes or fails, and routes tel: links, and http(s) links when sendOutside is set, to other
 * apps. The chrome client moves the progress bar, and a back press steps back through the WebView
 * history before leaving the page.
 */
package com.elnobex.commons.ui.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import viewmodel.WebPageViewModel

import cj.PrimaryHeaderData

import com.elnobex.commons.R
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.item.PrimaryHeaderItemView

import theme.ThemeUtils

import databinding.WebPageBinding

import logging.ErrorLogger
import logging.trace

import java.lang.ref.WeakReference
import java.util.Locale

import com.elnobex.commons.AppModel

import com.elnobex.commons.ui.BaseFragment
import xi.SpinnerRequest

import androidx.viewbinding.ViewBindings

class WebPageFragment : BaseFragment<WebPageViewModel, WebPageBinding>() {

  /** Cancelling the spinner leaves the page; held here, as the spinner keeps only a weak reference. */
  private val cancelLoading: () -> Unit = { activity?.onBackPressed() }

  /**
   * Logs the unknown url and shows a message that leaves the page.
   */
  fun handleUnknownUrl(data: FullScreenActivity.FullScreenUrlData) {
    ErrorLogger.log(IllegalStateException("unknown hosts ${data.url}"))
    showMessage(
      Message.info(
        header = "Unknown url", message = data.url,
        positiveAction = { activity?.onBackPressed() }))
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Entries come from the comma-separated "known_hosts" setting with blank entries dropped, so
    // "a.example,,*" gives ["a.example", "*"]. Entries are not trimmed or lowercased.
    val hosts = (viewModel.core.settings.getString("known_hosts")
      .split(",")
      .filter { it.isNotBlank() }).toMutableList()
    hosts.add("account.grocer.example")
    hosts.add("grocer.pharmacy.example")

    // also allow the host of the current environment's base url
    hosts.add(Uri.parse(AppModel.instance
      .getApiUrl()
      .replace("-adapter", "")
      .replace("api", ""))
      .host ?: "")

    hosts.add("shop.grocer.example")

    (arguments?.getSerializable("DATA") as? FullScreenActivity.FullScreenUrlData)?.let { data ->

      binding.webHeader.bind(
        PrimaryHeaderItem(
          PrimaryHeaderData(data.title, R.drawable.ic_close_06_2020), {
            activity?.finish()
          }))

      val uri = Uri.parse(data.url)
      // Any scheme other than https, including http or no scheme at all, shows the message and
      // returns before the WebView is set up, so nothing is loaded.
      if (uri.scheme != "https") {
        handleUnknownUrl(data)
        return
      }

      // Only the url's host is lowercased, so entries must be stored in lower case to match. A url
      // with no host gives a null host, which matches nothing unless "*" is present.
      var isAllowed = hosts.contains(uri.host?.lowercase(Locale.US))

      // if known hosts has catchall then mark it allowed
      if (!isAllowed && hosts.contains("*")) {
        isAllowed = true
      }

      // JavaScript is switched on only after the host check passes.
      if (isAllowed) {
        binding.webpage.settings.javaScriptEnabled = true
      } else {
        handleUnknownUrl(data)
        return
      }

      binding.webpage.settings.useWideViewPort = true
      binding.webpage.settings.loadWithOverviewMode = true
      binding.webpage.settings.domStorageEnabled = true
      binding.webpage.settings.cacheMode = WebSettings.LOAD_DEFAULT
      binding.webpage.settings.allowFileAccess = false

      binding.webpage.setBackgroundColor(
        ThemeUtils.getColor(
          binding.webpage.context, R.color.primaryBackground)
      )

      // Forced dark rendering needs both a dark app theme and API 29 or later. On older devices
      // the page keeps its own colours over the themed background.
      if (context?.let { ThemeUtils.isDarkTheme(it) } == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        binding.webpage.settings.forceDark = WebSettings.FORCE_DARK_ON
      }

      // Read once here and captured by the client below, so every link in this page uses the same
      // setting.
      val sendOutside = data.sendOutside

      (activity as BaseActivity<*, *>).showSpinner(
        SpinnerRequest(
          visible = true,
          listener = WeakReference(cancelLoading)))

      binding.webpage.loadUrl(data.url)
      binding.webpage.webChromeClient = WebViewLoadCardPage(binding.progressBar)
      binding.webpage.webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          // The bar is hidden each time a page finishes, even if onProgressChanged made it visible
          // again.
          binding.progressBar.visibility = View.GONE
          "onPageFinished $url".trace()
          hideSpinner()
        }

        // The two error overloads are split by API level, so on any device a failure is logged and
        // ends the spinner through only one of them.
        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
          super.onReceivedError(view, errorCode, description, failingUrl)
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
          }
          ErrorLogger.log(IllegalStateException("$description for $failingUrl)"))
          hideSpinner()
        }

        // On API 23 and later this overload also reports failed subresources, so any failing image
        // or script hides the spinner.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
          super.onReceivedError(view, request, error)
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
          }
          ErrorLogger.log(IllegalStateException("${error?.description} for ${request?.url}"))
          hideSpinner()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          super.onPageStarted(view, url, favicon)
          binding.progressBar.visibility = View.VISIBLE
        }

        // Returning true stops the WebView from loading the url itself. Returning false lets it
        // navigate in place.
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
          // tel: links open the dialer and are never loaded in the view; without a dialer they do
          // nothing.
          if (url?.startsWith("tel:") == true) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            try {
              startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            return true
          }

          // With sendOutside, an http(s) link is handed to another app through ACTION_VIEW. If no
          // app can take it, the link falls back to loading inside the WebView. Other schemes
          // always load in the WebView.
          if (sendOutside && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
              view.context.startActivity(Intent(
                Intent.ACTION_VIEW, Uri.parse(url)))
              return true
            } catch (e: ActivityNotFoundException) {
              return false
            }
          } else return false
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The factory checks each required child in turn. The first missing one ends the chain and
    // throws an error naming that id.
    initialize(WebPageViewModel::class.java) { layoutInflater ->
      val view = layoutInflater.inflate(R.layout.web_page_fragment, null, false)
      // Example: if the progress bar is found but the header is not, id is web_header when the
      // error is built.
      var id = R.id.progress_bar
      val progressBar = ViewBindings.findChildViewById(view, id) as ProgressBar?
      if (progressBar != null) {
        id = R.id.web_header
        val webHeader = ViewBindings.findChildViewById(view, id) as PrimaryHeaderItemView?
        if (webHeader != null) {
          id = R.id.webpage
          val webpage = ViewBindings.findChildViewById(view, id) as WebView?
          if (webpage != null) {
            return@initialize WebPageBinding(view as ConstraintLayout, progressBar, webHeader, webpage)
          }
        }
      }
      // id now holds the first view that could not be found
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: $resourceName")
    }
    // binding is usable only after initialize has run the factory above.
    return binding.root
  }

  override fun allowsBackNavigation(): Boolean {

    // While the WebView has history, a back press goes back one page and is reported as handled.
    if (binding.webpage.canGoBack()) {
      binding.webpage.goBack()
      return true
    }

    // On the first page, loading stops and the spinner is hidden. Returning false lets the back
    // navigation leave the page.
    hideSpinner()
    binding.webpage.stopLoading()
    return false
  }

  @Keep
  open class WebViewClientProgress(val progressBar: ProgressBar) : WebChromeClient() {

    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
      "onConsoleMessage: ${message} : ${sourceID} ".trace()
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
      "onJsAlert: ${message} : ${result}".trace()
      return super.onJsAlert(view, url, message, result)
    }

    override fun onJsTimeout(): Boolean {
      val value = super.onJsTimeout()
      "ZZZ onJsTimeout $value".trace()
      return value
    }
  }

  @Keep
  class WebViewLoadCardPage(progressBar: ProgressBar) : WebViewClientProgress(progressBar) {

    @Override
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      super.onProgressChanged(view, newProgress)
      "ZZZ onProgressChanged to $newProgress ${view?.url}".trace()

      // A progress of 0 leaves the bar's visibility and value unchanged.
      if (newProgress > 0) {
        progressBar.visibility = View.VISIBLE
        // Maps page progress 1..100 onto 35..100 so the bar never starts empty: 1 gives 35, 50
        // gives 67, 100 gives 100.
        progressBar.progress = (newProgress * 0.65F).toInt() + 35
      }
    }
  }
}
