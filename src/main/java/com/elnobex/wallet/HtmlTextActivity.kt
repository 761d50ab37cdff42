/*
 * Shows HTML-formatted text passed in the intent extra "payload", under a header whose title comes
 * from the extra "title". The header's back action calls onBackPressed.
 */
package com.elnobex.wallet

import android.os.Bundle
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import databinding.ActivityHtmlTextBinding
import cj.PrimaryHeaderData
import ei.getBooleanAttr as getThemeBoolean
import ei.asHtml
import java.util.Locale
import viewmodel.HtmlTextViewModel

class HtmlTextActivity : BaseActivity<HtmlTextViewModel, ActivityHtmlTextBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any use of binding in this method. The lambda builds the layout binding from
        // the value it is given.
        setupBinding(HtmlTextViewModel::class.java) {
            ActivityHtmlTextBinding.inflate(it)
        }

        // as? String turns a missing extra, or one of another type, into null, which is then shown
        // as empty text.
        val payload = intent.getSerializableExtra("payload") as? String
        var title = intent.getSerializableExtra("title") as? String
        with(binding.root.context) {
            // When the theme sets this attribute, the title is lowercased with the root locale, so
            // the result does not depend on the device language.
            if (getThemeBoolean(R.attr.screen_header_title_lowercase)) {
                title = title?.toLowerCase(Locale.ROOT)
            }
        }

        binding.text.text = if (payload == null) "" else payload.asHtml()

        binding.header.bind(
            PrimaryHeaderItem(
                PrimaryHeaderData(if (title == null) "" else title.asHtml()),
                { onBackPressed() }
            )
        )
    }
}
