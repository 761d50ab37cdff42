package auth

/**
 * The one wallet token model of the app (also imported as TokenStore, TokenApiHolder,
 * AccessTokenRepositoryHolder and session.TokenModule); the app sets [model] when it starts.
 */
object AccessTokenModelHolder {
    lateinit var model: AccessTokenModel
}
