/*
 * Hosts one full-screen fragment chosen from the launching intent's data URI. On first creation
 * only, onCreate inflates the layout through setupBinding and then parses the URI. A two-segment
 * path ending in url adds a WebPageFragment, and one ending in message adds a FullScreenFragment.
 * Each fragment receives its payload as a Serializable under the DATA argument key. Back presses
 * go first to handleBackPressed, and the platform default runs only when that returns false.
 */
package com.elnobex.commons.ui.dialog

import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import bj.FullScreenActivityViewModel
import com.elnobex.commons.R
import com.elnobex.commons.ui.BaseActivity
import ei.handleBackPressed
import gi.FullScreenActivityBinding
import java.io.Serializable

class FullScreenActivity : BaseActivity<FullScreenActivityViewModel, FullScreenActivityBinding>() {

    /**
     * Serves assets from this activity's own resources object.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    override fun onBackPressed() {
        val result = handleBackPressed()
        // The default back handling runs only when handleBackPressed reports the press was not
        // consumed.
        if (!result) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(FullScreenActivityViewModel::class.java) {
            // The layout is inflated with no parent and not attached; its root must be a
            // FrameLayout, or the cast below throws ClassCastException.
            val view = it.inflate(R.layout.full_screen_activity, null, false)
                ?: throw NullPointerException("rootView")
            FullScreenActivityBinding(
                view as FrameLayout,
                view)
        }
        // On recreation the fragment manager restores the fragment it already holds, so skipping
        // this block prevents a duplicate from being added.
        if (savedInstanceState == null) {
            intent?.let {
                // Local helper that adds a WebPageFragment into R.id.container, with the URL
                // payload stored under the DATA key.
                fun showUrl(data: FullScreenUrlData) {
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.container, WebPageFragment()
                            .apply {
                                arguments = Bundle().apply {
                                    putSerializable("DATA", data)
                                }
                            })
                    }.commit()
                }
                if (!it.dataString.isNullOrEmpty()) {
                    val uri = Uri.parse(intent?.dataString)
                    // Example: the path /app/url?title=Help&link=x has segments [app, url], so the
                    // link is shown; a path with any other segment count adds nothing here. A
                    // missing title or link becomes an empty string.
                    if (uri.pathSegments.size == 2 && uri.pathSegments[1] == "url") {
                        val title = uri.getQueryParameter("title") ?: ""
                        val link = uri.getQueryParameter("link") ?: ""
                        val outside = uri.getQueryParameter("outside")
                        // Only the exact string false turns sending outside off; a missing value,
                        // or any other value such as False or 0, leaves it true.
                        val sendOutside = outside != "false"
                        showUrl(FullScreenUrlData(title, link, sendOutside))
                    }
                }

                fun showData(data: FullScreenData) {
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.container, FullScreenFragment()
                            .apply {
                                arguments = Bundle()
                                    .apply {
                                        putSerializable("DATA", data)
                                    }
                            })
                    }.commit()
                }
                if (!it.dataString.isNullOrEmpty()) {
                    val uri = Uri.parse(intent?.dataString)
                    // This check runs independently of the url branch, but segment 1 cannot equal
                    // both words, so at most one fragment is added. If neither matches, the
                    // container stays empty.
                    if (uri.pathSegments.size == 2 && uri.pathSegments[1] == "message") {
                        val title = uri.getQueryParameter("title") ?: ""
                        val text = uri.getQueryParameter("text") ?: ""
                        val button = uri.getQueryParameter("button") ?: ""
                        showData(FullScreenData(title, text, button))
                    }
                }
            }
        }
    }

    /**
     * Serializable so it can travel in a fragment argument Bundle via putSerializable; sendOutside
     * defaults to true.
     */
    data class FullScreenUrlData(val title: String, val url: String, val sendOutside: Boolean = true) : Serializable

    data class FullScreenData(val title: String, val message: String, val button: String) : Serializable
}
