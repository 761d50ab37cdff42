package places

/** One address suggestion of the Places autocomplete: the place's id and its full text. */
data class PlaceAutoComplete(val placeId: CharSequence?, val fullText: CharSequence?) {
    /** The text the street field takes when the suggestion is picked. */
    override fun toString() = fullText.toString()
}
