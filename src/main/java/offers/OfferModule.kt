package offers

import api.GraphqlClient
import com.elnobex.commons.AppModel
import com.elnobex.offers.GoCouponsModelImpl
import coupons.CouponsModel

/**
 * The app's one coupons model, on the API client of the app's model; a new client (the app started
 * again on another API URL) gets a new model.
 */
object OfferModule {
    /**
     * Compared by identity in the getter, so any new client instance, even an equal one, replaces
     * the model.
     */
    private var client: GraphqlClient? = null
    private lateinit var current: CouponsModel

    val model: CouponsModel
        @Synchronized get() {
            val app = AppModel.instance
            if (client !== app.remoteService) {
                client = app.remoteService
                // onStart runs once, when each model is made; repeated reads on the same client
                // reuse it.
                current = GoCouponsModelImpl(app.context, app.localRepository, app.remoteService).also { it.onStart() }
            }
            return current
        }
}
