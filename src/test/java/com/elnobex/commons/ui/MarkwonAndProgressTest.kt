/*
 * Checks that MarkwonHolder hands back one shared Markwon that renders links and strikethrough
 * into spans. It also checks how WebViewProgressPage maps WebView progress onto a ProgressBar.
 */
package com.elnobex.commons.ui

import android.text.style.StrikethroughSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkwonAndProgressTest {

    @Test
    fun markdownRendersLinksAndStrikethroughWithOneRenderer() {
        val context = RuntimeEnvironment.getApplication()
        val markwon = MarkwonHolder.getInstance(context)
        // A second call returns the very same instance.
        assertSame(markwon, MarkwonHolder.getInstance(context))

        val text = markwon.toMarkdown("See [terms](https://shop.grocer.example/terms), ~~old~~ new")
        // Markdown syntax is removed from the text, and the link and the struck word survive only
        // as spans.
        assertEquals("See terms, old new", text.toString())
        assertEquals("https://shop.grocer.example/terms", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        assertEquals(1, text.getSpans(0, text.length, StrikethroughSpan::class.java).size)
    }

    @Test
    fun pageProgressShowsFromAThirdUpAndIgnoresZero() {
        val bar = ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal)
        bar.visibility = View.GONE
        val client = WebViewProgressPage(bar)

        // A progress of 0 leaves the bar hidden.
        client.onProgressChanged(null, 0)
        assertEquals(View.GONE, bar.visibility)
        client.onProgressChanged(null, 50)
        // Progress is rescaled so that the bar starts a third full: 50 gives 100/3 + 50 × 2/3 ≈
        // 66.7, which shows as 67, and 100 stays 100.
        assertEquals(67, bar.progress)
        client.onProgressChanged(null, 100)
        assertEquals(100, bar.progress)
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
