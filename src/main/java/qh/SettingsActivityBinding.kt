/*
 * Holds every view of the developer settings screen: section headers, containers, the developer
 * switch, the endpoint list and inputs, the log-level radio group and buttons, and the action
 * buttons. bind casts the root to SwipeRefreshLayout and resolves each child by id through
 * requireChild, then passes them all to the private constructor by position. inflate only inflates
 * settings_activity and calls bind. SettingsClickListener reads developerEnabled, endpointUrl,
 * datoCmsEndpointUrl and datoCmsPreviewEnabled from here.
 */
package qh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.elnobex.commons.ui.item.PrimaryHeaderItemView
import com.elnobex.commons.ui.sections.SectionHeaderView
import ei.requireChild

/** View binding of res/layout/settings_activity.xml: the developer settings, in a pull-to-refresh root. */
class SettingsActivityBinding private constructor(
    @JvmField val refreshSettings: SwipeRefreshLayout,
    @JvmField val settingsHeader: PrimaryHeaderItemView,
    @JvmField val settingsDeveloperHeader: SectionHeaderView,
    @JvmField val serviceEndpointHeader: SectionHeaderView,
    @JvmField val settingsLoglevelHeader: SectionHeaderView,
    @JvmField val settingsTestHeader: SectionHeaderView,
    @JvmField val settingsDatoCmsHeader: SectionHeaderView,
    @JvmField val settingsDeveloperContainer: LinearLayout,
    @JvmField val settingsEndpointContainer: LinearLayout,
    @JvmField val settingsLoglevelContainer: LinearLayout,
    @JvmField val datoCmsPreviewContainer: LinearLayout,
    @JvmField val datoCmsPreviewEnabled: CheckBox,
    @JvmField val developerEnabled: SwitchCompat,
    @JvmField val developerContainer: LinearLayout,
    @JvmField val endpointUrls: RecyclerView,
    @JvmField val endpointUrl: EditText,
    @JvmField val datoCmsEndpointUrl: EditText,
    @JvmField val loglevelsRg: RadioGroup,
    @JvmField val debugRg: RadioButton,
    @JvmField val infoRg: RadioButton,
    @JvmField val warnRg: RadioButton,
    @JvmField val errorRg: RadioButton,
    @JvmField val linkCardButton: Button,
    @JvmField val goToTestDeeplink: Button,
    @JvmField val saveEndpoint: Button,
    @JvmField val goToAppSettings: Button,
    @JvmField val crashTheApp: Button,
    @JvmField val openWebcookieButton: Button,
    @JvmField val switchToDarkMode: Button
) : ViewBinding {
    // The pull-to-refresh layout is both the root and a field.
    override fun getRoot(): SwipeRefreshLayout = refreshSettings

    companion object {
        /**
         * Convenience form: no parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * The parent, when given, supplies layout params for the inflated root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.settings_activity, parent, attachToParent))

        /**
         * Arguments reach the constructor by position only. The order of ids must match the
         * parameter list exactly, or two views of the same type would silently land in each
         * other's fields. Adding a view means adding a parameter and its requireChild call at the
         * same position. Every child is resolved here, once, before the binding exists.
         */
        @JvmStatic
        fun bind(view: View) = SettingsActivityBinding(view as SwipeRefreshLayout, view.requireChild(R.id.settings_header), view.requireChild(R.id.settings_developer_header), view.requireChild(R.id.service_endpoint_header), view.requireChild(R.id.settings_loglevel_header), view.requireChild(R.id.settings_test_header), view.requireChild(R.id.settings_dato_cms_header), view.requireChild(R.id.settings_developer_container), view.requireChild(R.id.settings_endpoint_container), view.requireChild(R.id.settings_loglevel_container), view.requireChild(R.id.dato_cms_preview_container), view.requireChild(R.id.dato_cms_preview_enabled), view.requireChild(R.id.developer_enabled), view.requireChild(R.id.developer_container), view.requireChild(R.id.endpoint_urls), view.requireChild(R.id.endpoint_url), view.requireChild(R.id.dato_cms_endpoint_url), view.requireChild(R.id.loglevels_rg), view.requireChild(R.id.debug_rg), view.requireChild(R.id.info_rg), view.requireChild(R.id.warn_rg), view.requireChild(R.id.error_rg), view.requireChild(R.id.link_card_button), view.requireChild(R.id.go_to_test_deeplink), view.requireChild(R.id.save_endpoint), view.requireChild(R.id.go_to_app_settings), view.requireChild(R.id.crash_the_app), view.requireChild(R.id.open_webcookie_button), view.requireChild(R.id.switch_to_dark_mode))
    }
}
