package xi

/** Decides whether a key press is handled before the screen's own views see it. */
interface KeyInterceptor {
    /**
     * keyCode is an Android KeyEvent key code. Return false to pass the key on.
     */
    fun shouldInterceptKey(keyCode: Int): Boolean
}
