package auth

/**
 * The one wallet token model of the app; the app sets [model] when it starts.
 */
object AccessTokenModelHolder {
    /**
     * Reading it before the app sets it throws UninitializedPropertyAccessException.
     */
    lateinit var model: AccessTokenModel
}
