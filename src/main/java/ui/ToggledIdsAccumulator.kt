package ui

import io.reactivex.functions.Function

/** The ids toggled on so far: each id given switches it on, or off again when it is on. */
class ToggledIdsAccumulator : Function<String, List<String>> {
    /**
     * Keeps the order in which ids were switched on. The state lives here, so use one instance per
     * stream.
     */
    private val ids = LinkedHashSet<String>()

    override fun apply(id: String): List<String> {
        if (!ids.remove(id)) ids.add(id)
        return ids.toList()
    }
}
