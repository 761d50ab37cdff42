package preferences

/** Turns a setting's identifier into the key it is stored under. */
object PreferenceKeys {
    /**
     * A null identifier gives the key ""; any other identifier is the key as it stands.
     */
    @JvmStatic
    fun key(identifier: String?): String = identifier.orEmpty()
}
