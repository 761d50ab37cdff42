/*
 * Drives the account tab in Robolectric against the stub servers, for a signed-in user and a
 * signed-out one. showAccountTab hosts the fragment in a bare activity and waits until its list
 * has rows. titles flattens those rows into the strings the tests compare, so any change to row
 * order, grouping or text shows up as a list mismatch. The sign-in state is set before the tab is
 * shown, because the rows are built from it.
 */
package com.elnobex.account

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cj.CoreAccountItemGreetingData
import com.elnobex.account.item.AccountGroupItem
import com.elnobex.account.item.AccountMenuItem
import com.elnobex.account.item.AccountPerksItem
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.item.CoreAccountItemLoggedOutPerks
import com.elnobex.getgo.StubServers
import com.elnobex.getgo.signIn
import com.elnobex.getgo.texts
import com.elnobex.getgo.waitFor
import extensions.getItemAdapter
import oh.AccountStoreItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xi.ListItem

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    /**
     * Stopped after each test, so every test starts with fresh stub data.
     */
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    private fun showAccountTab(): Pair<AppCompatActivity, AccountFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set before the fragment is added, so its views inflate with the app's theme.
        activity.setTheme(com.elnobex.getgo.R.style.AppTheme)
        val fragment = AccountFragment()
        // commitNow attaches the fragment synchronously, so its binding can be used right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The rows arrive asynchronously from the stub, so the test polls until the adapter has at
        // least one.
        waitFor { fragment.binding.recyclerView.getItemAdapter().itemCount > 0 }
        return activity to fragment
    }

    /**
     * The adapter's currentList: the rows it was last given.
     */
    private val AccountFragment.rows: List<ListItem> get() = binding.recyclerView.getItemAdapter().currentList

    /** What each row says, a group's rows one by one. */
    private fun AccountFragment.titles() = rows.flatMap { item ->
        when (item) {
            is AccountGroupItem -> item.items.map { it.title }
            is CoreAccountItemGreetingData -> listOf(item.greetingText)
            is AccountPerksItem -> listOf(item.title)
            is AccountStoreItem -> listOf(item.name)
            else -> listOf(item.javaClass.simpleName)
        }
    }

    @Test
    fun aSignedInUserSeesTheirRowsAndARowOpensItsScreen() {
        signIn("dana@example.com", "perks-2024")
        val (activity, fragment) = showAccountTab()
        // Rows with no text of their own appear under their class name, through the else branch of
        // titles.
        assertEquals(listOf("Hi, Dana", "My Perks", "CoreAccountItemMyWalletData", "Personal Info", "Past Orders", "Pharmacy",
            "Find a GetGo near you", "Help", "Legal", "Settings", "Theme", "Grocery", "AccountLogoAndVersionNewItem"), fragment.titles())
        // A signed-in user sees no sign-in prompt.
        assertEquals(View.GONE, fragment.binding.loginContainer.visibility)

        // onClick is nullable, and the test relies on the Personal Info row having one.
        fragment.rows.filterIsInstance<AccountGroupItem>().first().items.first { it.title == "Personal Info" }.onClick!!()
        // The screen is started for a result, so the test waits for the pending start before
        // taking it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UpdateProfileActivity::class.java.name, started.intent.component!!.className)
        // the saved profile's result comes back to the tab, which says so
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        // The confirmation appears asynchronously, so the test polls every text in the window.
        waitFor { "The changes to your profile have been saved." in texts(activity.window.decorView) }
    }

    @Test
    fun aSignedOutUserIsOfferedToSignIn() {
        signIn("dana@example.com", "perks-2024")
        // Signing in and then out leaves no session when the tab is built.
        AppModel.instance.signOut().blockingGet()
        val (activity, fragment) = showAccountTab()
        assertTrue(fragment.rows.first() is CoreAccountItemLoggedOutPerks)
        assertEquals(listOf("CoreAccountItemLoggedOutPerks", "Find a GetGo near you", "Help", "Legal", "Settings", "Theme", "Grocery",
            "AccountLogoAndVersionNewItem"), fragment.titles())
        // The sign-in container shows only for a signed-out user.
        assertEquals(View.VISIBLE, fragment.binding.loginContainer.visibility)

        fragment.binding.loginButton.performClick()
        // The login button starts a view intent whose data path is the auth page.
        assertEquals("/auth/auth", shadowOf(activity).nextStartedActivity.data!!.path)
    }
}
