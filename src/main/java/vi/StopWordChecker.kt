package vi

/** Tells whether a spoken word is one of the words that end a voice search. */
interface StopWordChecker {
    /**
     * True when [word] ends the search; how words match is left to implementations.
     */
    fun isStopWordUsed(word: String): Boolean
}
