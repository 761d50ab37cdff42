package core

import xi.BackBlockable

/** A fragment of the app, registered with its activity while it is on screen. */
interface BaseView : BackBlockable {
    fun allowsBackNavigation(): Boolean

    /**
     * By default back is never blocked; a view that must hold back overrides this.
     */
    override fun isBlocking() = false
}
