/*
 * Hosts the bottom-navigation tabs and routes deep links to them. Intents from launch,
 * onNewIntent, activity results and Branch sessions all go through handleIntent, which maps
 * app-scheme paths to viewModel.selectNav. Each selectedNav emission then builds one fragment
 * transaction: it checks the menu item, picks a slide animation, hides or removes tab fragments
 * and adds the target if it is missing. The start-order and gift-card fragments are dropped on
 * logout and on some deep links. onCreate calls setupBinding before handleIntent, which reads
 * viewModel.
 */
package com.elnobex.getgo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elnobex.account.OpenLoginAction
import com.elnobex.commons.AppModel
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.BaseFragment
import xi.DeepLinkHandler
import com.elnobex.commons.ui.startActivitySafely
import com.elnobex.commons.ui.subscribeFlowable
import com.elnobex.commons.ui.subscribeObservable
import com.elnobex.getgo.BottomNav.ACCOUNT
import com.elnobex.getgo.BottomNav.GIFT_CARDS
import com.elnobex.getgo.BottomNav.HOME
import com.elnobex.getgo.BottomNav.LOCATIONS
import com.elnobex.getgo.BottomNav.START_ORDER
import databinding.ActivityMainBinding
import navigation.DeepLinks
import io.branch.referral.Branch
import logging.ErrorLogger
import viewmodel.MainActivityViewModel

class MainActivity : BaseActivity<MainActivityViewModel, ActivityMainBinding>() {

    companion object {
        /**
         * A Branch path with one of these schemes is opened as a web address instead of an app
         * path.
         */
        val httpSchemes = listOf("http", "https")
    }

    /** A Branch link's web address opens where the system sends it; the app's own paths go to the tabs. */
    val deepLinkListener = Branch.BranchReferralInitListener { params, _ ->
        params?.optString("\$deeplink_path")?.takeIf { it.isNotEmpty() }?.let { path ->
            if (Uri.parse(path).scheme in httpSchemes) HttpDeepLinkForwarder(this)(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
            else onDeepLinkReceived(DeepLinks.intent(path))
        }
    }

    /**
     * deepLinkListener calls this; it only delegates to handleIntent.
     */
    fun onDeepLinkReceived(intent: Intent?) {
        handleIntent(intent)
    }

    override fun observeViewModel(viewModel: MainActivityViewModel) {
        super.observeViewModel(viewModel)

        // Taps don't switch fragments here; the view model emits selectedNav, and the subscription
        // below does the switch.
        binding.bottomNavigation.setOnItemSelectedListener { viewModel.selectNav(it.itemId) }

        subscribeObservable(
            viewModel.selectedNav
        ) { (current, arg) ->
            binding.bottomNavigation.menu.findItem(current.id).isChecked = true

            // This removal runs in its own transaction, committed before the one built below.
            if (current == GIFT_CARDS) {
                removeStartOrderFragment()
            }

            // If no tab is visible, as on first launch, the index falls back to the target's
            // ordinal, so no animation plays. For example, with HOME (0) visible and LOCATIONS (2)
            // selected, 0 < 2 slides the new tab in from the right.
            val currentVisibleFragment = supportFragmentManager.fragments.firstOrNull(Fragment::isVisible)
            val currentNavItem = BottomNav.findByTag(currentVisibleFragment?.tag)

            val currentIndex =
                currentNavItem?.run { this.ordinal } ?: run { current.ordinal }

            val transactionTo = current.ordinal
            
            // Only enter and exit animations are set; the pop animations stay 0.
            val fragmentTransaction =
                supportFragmentManager.beginTransaction().apply {
                    when {
                        currentIndex < transactionTo -> setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            0,
                            0
                        )
                        currentIndex > transactionTo -> setCustomAnimations(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right,
                            0,
                            0
                        )
                        else -> setCustomAnimations(0, 0, 0, 0)
                    }
                }
                
            // Stays false when the target has no reusable fragment, which means a new one is added
            // after the loop.
            var foundFragment = false

            // Fragments whose tag is not a tab tag are left untouched.
            supportFragmentManager.fragments.forEach { fragment ->
                if (BottomNav.values().map { it.fragmentTag }.contains(fragment.tag)) {
                    val fragmentItem = BottomNav.findByTag(fragment.tag)

                    val isStaticFragment = fragmentItem?.static == true

                    // The check does not test which fragment this is, so a forced reload removes
                    // every static tab fragment, not only start-order. toBoolean counts only
                    // "true", case-insensitively.
                    val forceStartOrderReload =
                        (isStaticFragment && current == START_ORDER &&
                                arg?.getQueryParameter("force-reload")?.toBoolean() == true)
                            .apply {
                                if (this) {
                                    // Each forced reload is reported to ErrorLogger as an
                                    // IllegalStateException.
                                    ErrorLogger.reportExceptionWithTag(IllegalStateException(" Force reload $this"))
                                }
                            }

                    // Non-static tabs, HOME and ACCOUNT, are removed even when reselected, so the
                    // add below recreates them.
                    if (!isStaticFragment || forceStartOrderReload) {
                        fragmentTransaction.remove(fragment)
                    } else if (fragment.tag == current.fragmentTag) {
                        // A reused fragment receives the new argument through its view model, if
                        // that view model is a DeepLinkHandler; the cast assumes every static tab
                        // fragment is a BaseFragment.
                        fragmentTransaction.show(fragment)
                        foundFragment = true
                        (fragment as BaseFragment<*, *>).viewModel
                            .let { it as? DeepLinkHandler }
                                ?.handleUri(arg)
                    } else {
                        // Hiding keeps the other static tabs and their state for later reuse.
                        fragmentTransaction.hide(fragment)
                    }
                }
            }

            // The provider sees the argument only when the fragment is created here; a reused
            // fragment gets it through handleUri above.
            if (!foundFragment) {
                // The tag lets findByTag recognise this fragment on the next switch.
                fragmentTransaction.add(
                    R.id.container,
                    current.fragmentProvider(arg),
                    current.fragmentTag
                )
            }

            fragmentTransaction.commit()
        }

        // Observes the user and reacts only when there is none, that is, on logout.
        subscribeFlowable(AppModel.instance.observeUser()) { user ->
            if (user.isNone()) {
                removeGiftCardsFragment()
                removeStartOrderFragment()

                // Reselecting the current tab rebuilds it through the subscription above, since
                // its fragment may just have been removed.
                viewModel.currentNav?.let { currentBottomNav ->
                    viewModel.selectNav(currentBottomNav.id)
                }
            }
        }
    }

    // region Public methods

    override fun handleIntent(intent: Intent?) {
        // A null intent is ignored.
        if (intent == null) return
        when (intent.action) {
            // Only VIEW intents using the app's own deep-link scheme are routed; other VIEW
            // intents do nothing.
            Intent.ACTION_VIEW -> if (intent.scheme == AppModel.instance.context.getString(com.elnobex.commons.R.string.deep_link_scheme)) {
                intent.data?.let { deepLinkUri ->
                    deepLinkUri.path?.substringBefore("?")?.let { deepLinkPath ->

                        when (deepLinkPath) {
                            "/main/locations" -> viewModel.selectNav(LOCATIONS.id)

                            "/main/start-order" -> viewModel.selectNav(
                                START_ORDER.id,
                                intent.dataString?.let { Uri.parse(it) }
                            )

                            "/main/gift" -> {
                                // This removal is committed before selectNav, so the transaction
                                // that follows no longer finds it.
                                removeStartOrderFragment()
                                viewModel.selectNav(GIFT_CARDS.id)
                            }

                            "/main/home" -> viewModel.selectNav(HOME.id)

                            "/past-orders" -> {
                                // The two fragments are dropped, then the same intent is forwarded
                                // to start a separate activity.
                                removeGiftCardsFragment()
                                removeStartOrderFragment()
                                startActivitySafely(intent)
                            }

                            "/main/account" -> viewModel.selectNav(ACCOUNT.id)

                            else -> {}
                        }
                    }
                }
            }
            Intent.ACTION_MAIN -> {
                //check if any inbox notificaton link open
                val source = intent.extras?.getString("source")

                // A MAIN intent whose "source" extra equals "Appboy" opens the inbox deep link.
                if (source == "Appboy") {
                    startActivitySafely(DeepLinks.intent("inbox"))
                }
            }
        }
    }

    /**
     * Commits its own transaction and does nothing if the fragment is absent;
     * removeStartOrderFragment works the same for the start-order tab.
     */
    fun removeGiftCardsFragment() {
        supportFragmentManager.fragments.firstOrNull { it.tag == GIFT_CARDS.fragmentTag }?.let {
            fragment ->
            supportFragmentManager.beginTransaction()
                .apply {
                    remove(fragment)
                }
                .commit()
        }
    }

    fun removeStartOrderFragment() {
        supportFragmentManager.fragments.firstOrNull { it.tag == START_ORDER.fragmentTag }?.let {
            fragment ->
            supportFragmentManager.beginTransaction()
                    .apply {
                        remove(fragment)
                    }
                    .commit()
        }
    }

    // endregion

    // region Lifecycle methods

    @SuppressLint("AutoDispose")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the low 16 bits are compared, so a request code with upper bits set still matches;
        // 0x000100AB and 0xffff gives 0xAB.
        with (requestCode and 0xffff) {
            // A successful login while start-order is current reopens it with force-reload=true,
            // which removes and rebuilds the static tabs.
            if (this == OpenLoginAction.REQUEST_CODE && resultCode == Activity.RESULT_OK && viewModel.currentNav == START_ORDER) {
                handleIntent(DeepLinks.intent("main/start-order?force-reload=true"))
            }
        }

        // This check uses the full, unmasked request code, and only a successful result that
        // carries data is routed.
        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleIntent(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)

        setupBinding(
            MainActivityViewModel::class.java,
            { inflater -> ActivityMainBinding.inflate(inflater) }
        )

        // The launch intent is handled only once the binding and view model exist.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The extra is put on the intent before setIntent, so the intent handed to Branch below
        // carries it.
        intent?.putExtra("branch_force_new_session",true)

        handleIntent(intent)

        // Later reads of intent, such as the data passed in onStart, see this new intent.
        setIntent(intent)

        Branch.sessionBuilder(this)
            .withCallback(deepLinkListener)
            .reInit()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the stopped state reloads the user, perks and perks status.
        viewModel.refreshUser()
        viewModel.refreshPerks()
        viewModel.refreshPerksStatus()
    }

    override fun onStart() {
        super.onStart()
        // A Branch session starts on every onStart with the current intent's data, and
        // deepLinkListener routes whatever path it returns.
        Branch.getInstance().initSession(deepLinkListener, intent.data, this)
        AppModel.instance.onActivityStarted()
    }

    // endregion
}
