package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a grocery store in the grocer's shop, for curbside pickup when the store offers it. */
object StoreNavigator {
    fun openStore(context: Context, code: Int?, name: String?, curbside: Boolean) {
        // The builder URL-encodes each query value.
        val shop = Uri.parse("https://shop.grocer.example/stores").buildUpon()
            .appendQueryParameter("code", code?.toString()).appendQueryParameter("name", name)
            .appendQueryParameter("curbside", curbside.toString()).build()
        // NEW_TASK lets a non-Activity context start it. With no app to open the link,
        // ActivityNotFoundException reaches the caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, shop).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
