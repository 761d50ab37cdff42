/*
 * Builds the account tab as one flat list from a settings value and an optional user. Rows for a
 * signed-in user come first, followed by the rows every user sees. Each row carries an action or
 * lambda that reports taps back to the view model, so the list keeps no state between calls.
 */
package oh

import arrow.core.Option
import cj.CoreAccountItemGreetingData
import cj.CoreAccountItemMyWalletData
import com.elnobex.account.AccountViewModel
import com.elnobex.account.OpenCardAdvertisementAction
import com.elnobex.account.OpenHelpAction
import com.elnobex.account.OpenLegalAction
import com.elnobex.account.OpenLoginAction
import com.elnobex.account.OpenPastOrdersAction
import com.elnobex.account.OpenPerksDetailsAction
import com.elnobex.account.OpenPharmacyAction
import com.elnobex.account.OpenUpdateProfileAction
import com.elnobex.account.OpenWalletAction
import com.elnobex.account.SelectSettingsAction
import com.elnobex.account.SelectStoreBrandAction
import com.elnobex.account.SelectThemeAction
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountLogoAndVersionNewItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.account.item.AccountPerksItem
import com.elnobex.account.item.AccountTitleWithButtonItem
import com.elnobex.commons.ui.item.CoreAccountItemLoggedOutPerks
import com.elnobex.model.User
import io.reactivex.functions.BiFunction
import preferences.Settings
import xi.ListItem

/**
 * The account tab's rows, built anew for each settings fetch and each user: signed in, the
 * greeting, the perks (or the card offer without a card), the wallet and the profile rows; signed
 * out, the offer to sign in; then for everyone the store finder, the app's rows and its version.
 */
class AccountCombiner(private val vm: AccountViewModel) : BiFunction<Settings, Option<User>, List<ListItem>> {
    override fun apply(settings: Settings, user: Option<User>): List<ListItem> {
        // A None user gives only the sign-in offer. Some gives four rows: the greeting, then the
        // perks row for a member or the card offer for a non-member, then the wallet, then a group
        // of three profile entries. A firstName of "A" gives "Hi, A".
        val userRows = user.getOrNull()?.let {
            listOf(
                CoreAccountItemGreetingData("Hi, ${it.firstName}"),
                if (it.hasMembership()) AccountPerksItem("My Perks", OpenPerksDetailsAction(vm))
                else AccountTitleWithButtonItem("Earn perks with an Advantage Card", "Get a card", OpenCardAdvertisementAction(vm)),
                CoreAccountItemMyWalletData("My Wallet", "Your card and gift cards", OpenWalletAction(vm)),
                AccountGroupItem(listOf(
                    AccountMenuItem("Personal Info", onClick = OpenUpdateProfileAction(vm)),
                    AccountMenuItem("Past Orders", onClick = OpenPastOrdersAction(vm)),
                    AccountMenuItem("Pharmacy", onClick = OpenPharmacyAction(vm))
                ))
            )
        } ?: listOf(CoreAccountItemLoggedOutPerks(OpenLoginAction(vm)))
        val context = vm.appContext()
        // versionName may be null, so orEmpty makes it empty and the row reads "Version " with
        // nothing after it.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        // The shared rows come in a fixed order: store finder, a group of five menu entries, then
        // the version. A signed-out user gets 1 + 3 = 4 rows and a signed-in user 4 + 3 = 7. The
        // store finder row pushes Unit to locationClicks rather than using an action object.
        return userRows + listOf(
            AccountStoreItem("Find a GetGo near you", "Locations", { vm.locationClicks.onNext(Unit) }),
            AccountGroupItem(listOf(
                AccountMenuItem("Help", onClick = OpenHelpAction(vm)),
                AccountMenuItem("Legal", onClick = OpenLegalAction(vm)),
                AccountMenuItem("Settings", onClick = SelectSettingsAction(vm)),
                AccountMenuItem("Theme", onClick = SelectThemeAction(vm)),
                AccountMenuItem("Grocery", onClick = SelectStoreBrandAction(vm))
            )),
            AccountLogoAndVersionNewItem("Version $version")
        )
    }
}
