package persistence

import com.elnobex.commons.AppModel
import com.elnobex.model.Address
import com.elnobex.model.User
import io.reactivex.functions.Function

/** Once the signed-in user's addresses are in, the user becomes the app's current user. */
class SavedUserMapper(private val user: User, private val model: AppModel) : Function<List<Address>, User> {
    override fun apply(addresses: List<Address>): User {
        // The addresses are not used. The emission itself is the cue to make [user] current.
        model.updateUserState(user)
        return user
    }
}
