package oh

import com.elnobex.model.User

/** The signed-in user as a screen's model gives it: [data] is null, and it is not successful, when no one is signed in. */
data class UserResult(val data: User?) {
    /**
     * False exactly when [data] is null.
     */
    val isSuccessful get() = data != null
}
