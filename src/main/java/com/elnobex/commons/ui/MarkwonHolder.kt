package com.elnobex.commons.ui

import android.content.Context
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import util.SingletonHolder

/**
 * Builds one Markwon-style renderer per holder from the first Context passed in; later calls get
 * the same instance.
 */
object MarkwonHolder : SingletonHolder<Markwon, Context>({context ->
    /**
     * The builder orders the plugins so that each one comes after the plugins it depends on, with
     * the core plugin first; the theme gets Markwon's defaults for the context's density (8dp code
     * block margin, 24dp block margin, 4dp block quote width, 1dp bullet stroke and heading break,
     * 4dp thematic break). Images, syntax highlight and links use Markwon's defaults.
     */
    Markwon.builder(context)
        .usePlugin(CorePlugin.create())
        .usePlugin(StrikethroughPlugin.create())
        .build()
})
