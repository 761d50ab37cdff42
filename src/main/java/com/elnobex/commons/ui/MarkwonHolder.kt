package com.elnobex.commons.ui

import android.content.Context
import android.widget.TextView
import b0.g_2
import jl.e_2
import jl.f_2
import jl.h_2
import jl.j_2
import jl.n_2
import kl.o_2
import util.SingletonHolder
import java.util.Collections

/**
 * Builds one Markwon-style renderer per holder from the first Context passed in; later calls get
 * the same instance.
 */
object MarkwonHolder : SingletonHolder<e_2, Context>({context ->
    val plugins = ArrayList<h_2>(3)
    val bufferType = TextView.BufferType.SPANNABLE
    plugins.add(o_2())
    plugins.add(nl.a_2())
    /**
     * The list is filled just above, so this check never fires here.
     */
    if (plugins.isEmpty()) {
        throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
    }

    // orders the plugins so that each one comes after the plugins it depends on
    val graph = jl.p_2(plugins)
    /**
     * Depth-first ordering: graph.c holds plugins still being visited, graph.b the finished order;
     * meeting a plugin already in graph.c means a cycle.
     */
    for (plugin in plugins) {
        if (!graph.b.contains(plugin)) {
            if (graph.c.contains(plugin)) {
                throw IllegalStateException("Cyclic dependency chain found: ${graph.c}")
            }
            graph.c.add(plugin)
            // The plugin may register its dependencies into graph.b before itself, which is why
            // graph.b is checked again after.
            plugin.k(graph)
            graph.c.remove(plugin)
            if (!graph.b.contains(plugin)) {
                // Any o_2 plugin goes to the front of the order so the rest configure after it.
                if (o_2::class.java.isAssignableFrom(plugin.javaClass)) {
                    graph.b.add(0, plugin)
                    continue
                }
                graph.b.add(plugin)
            }
        }
    }
    val sortedPlugins = graph.b

    val parserBuilder = so.c_2.b_2()
    val density = context.resources.displayMetrics.density
    val themeBuilder = kl.p_2.a_2()
    /**
     * Dp to pixels with rounding: at density 2.0, 8dp gives (16 + 0.5).toInt() = 16 and 24dp gives
     * 48.
     */
    themeBuilder.d = (8 * density + 0.5f).toInt()
    themeBuilder.a = (24 * density + 0.5f).toInt()
    val fourDp = (4 * density + 0.5f).toInt()
    themeBuilder.b = fourDp
    val oneDp = (1 * density + 0.5f).toInt()
    themeBuilder.c = oneDp
    themeBuilder.e = oneDp
    themeBuilder.f = fourDp

    val configurationBuilder = f_2.b_2()
    val visitorBuilder = n_2.a_2()
    val spanFactoryBuilder = j_2.a_2()
    /**
     * Every hook runs in sorted order, so a later plugin can overwrite what an earlier one set on
     * the same builder.
     */
    for (plugin in sortedPlugins) {
        plugin.j(parserBuilder)
        plugin.f(themeBuilder)
        plugin.c(configurationBuilder)
        plugin.e(visitorBuilder)
        plugin.a(spanFactoryBuilder)
    }

    val theme = kl.p_2(themeBuilder)
    val spanFactory = j_2(Collections.unmodifiableMap(spanFactoryBuilder.a))
    configurationBuilder.a = theme
    configurationBuilder.g = spanFactory
    /**
     * Defaults are filled only where no plugin set a value.
     */
    if (configurationBuilder.b == null) {
        configurationBuilder.b = ol.a_2()
    }
    if (configurationBuilder.c == null) {
        configurationBuilder.c = g_2(13)
    }
    if (configurationBuilder.d == null) {
        configurationBuilder.d = jl.d_2()
    }
    if (configurationBuilder.e == null) {
        configurationBuilder.e = pl.a_2.b_2(null)
    }
    if (configurationBuilder.f == null) {
        configurationBuilder.f = ol.c_2()
    }
    val configuration = f_2(configurationBuilder, null)
    val visitorFactory = jl.l_2(visitorBuilder, configuration)
    jl.g_2(
        bufferType,
        null,
        so.c_2(parserBuilder, null),
        visitorFactory,
        configuration,
        Collections.unmodifiableList(sortedPlugins),
        true
    )
})
