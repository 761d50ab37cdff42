package auth;

/**
 * The bearer token the gift-card wallet API and the gift-card shop page accept for the signed-in
 * user. Java, so Kotlin callers read both {@code isValid} and {@code isValid()}.
 */
public final class AccessToken {
    /** No token yet; sent as is, so the wallet API answers it as unauthorized. */
    public static final AccessToken EMPTY = new AccessToken("");
    /** The same empty token, under the name the add-card screen uses when the fetch failed. */
    public static final AccessToken DEFAULT = EMPTY;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** The same text as {@link #getToken()}, under the name the wallet screen reads. */
    public String getAccessToken() {
        return token;
    }

    /**
     * A blank token, like EMPTY or one of only spaces, is invalid. The token must not be null, or
     * trim() throws.
     */
    public boolean isValid() {
        return !token.trim().isEmpty();
    }
}
