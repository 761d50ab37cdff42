package features

/** A feature the API switches on or off for this user. */
data class FeatureFlag(val id: String, val enabled: Boolean)
