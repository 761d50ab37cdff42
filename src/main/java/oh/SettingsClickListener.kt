package oh

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.elnobex.account.SettingsActivity
import com.elnobex.account.WebCookieActivity
import com.elnobex.account.deeplink.TestDeepLinkActivity
import navigation.DeepLinks
import xh.Preferences

/**
 * The developer settings' buttons, by [button]: 0 developer mode, 1 theme, 2 link a card,
 * 3 deep-link tests, 4 save the endpoints (then sign out and start again), 5 the system's app
 * settings, 6 the web page with the API cookie, 7 the CMS preview switch.
 */
class SettingsClickListener(private val activity: SettingsActivity, private val button: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = activity.binding
        val viewModel = activity.viewModel
        // Button numbers outside 0..7 do nothing.
        when (button) {
            0 -> {
                // The click flips the box itself, starting from its current state, and then stores
                // that state.
                val enabled = !binding.developerEnabled.isChecked
                binding.developerEnabled.isChecked = enabled
                viewModel.setDeveloperMode(enabled)
                activity.setDeveloperOptionsVisible(enabled)
            }
            // "system" is used when no theme has been stored.
            1 -> ThemeHelper.apply(activity, Preferences.prefs.getString("night_mode", "system"), SettingsActivity.ThemeChangeListener(activity))
            2 -> activity.startActivity(DeepLinks.intent("account/card/add"))
            3 -> activity.startActivity(Intent(activity, TestDeepLinkActivity::class.java))
            4 -> {
                // Both URLs are trimmed before saving.
                viewModel.saveEndpoints(binding.endpointUrl.text.toString().trim(), binding.datoCmsEndpointUrl.text.toString().trim())
                // Signing out after the save is what restarts the app on the new endpoints.
                SettingsActivity.LogoutAction(activity).invoke()
            }
            5 -> activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            6 -> activity.startActivity(Intent(activity, WebCookieActivity::class.java))
            // The value stored is the opposite of what the box shows at the moment of the click.
            7 -> viewModel.setDatoCmsPreviewEnabled(!binding.datoCmsPreviewEnabled.isChecked)
        }
    }
}
