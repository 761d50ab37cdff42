package xi

/** One question of the FAQ, under the title of its [section]. */
data class FaqItem(val section: String, val question: String, val answer: String) {
    /**
     * Joins section and question with a slash, e.g. "Orders/Where is it?". Equal pairs share an
     * id.
     */
    val id get() = "$section/$question"
}
