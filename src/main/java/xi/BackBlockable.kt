package xi

/** Something on screen that can hold back a back press while it is busy. */
interface BackBlockable {
    /**
     * True while a back press should be held back instead of acted on.
     */
    fun isBlocking(): Boolean
}
