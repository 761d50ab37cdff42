package viewmodel

import android.app.Application
import android.net.Uri
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.core.perks.common.model.PerksProvider
import com.elnobex.getgo.BottomNav
import com.elnobex.getgo.ChallengeAlertForwarder
import io.reactivex.subjects.BehaviorSubject

/** The main screen's state: the tab on show (Home at first) and the deep link that chose it. */
class MainActivityViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * A BehaviorSubject, so a screen that subscribes late still gets the current tab and its link.
     */
    val selectedNav: BehaviorSubject<Pair<BottomNav, Uri?>> = BehaviorSubject.create()

    /**
     * Set from construction on, since init selects Home.
     */
    val currentNav: BottomNav? get() = selectedNav.value?.first

    init {
        // This must come after selectedNav's declaration: property initializers and init blocks
        // run in source order, so the subject already exists here.
        selectNav(BottomNav.HOME.id)
        // A challenge the user has just completed opens its congratulations alert, once.
        addDisposable(PerksProvider.alerts.filter { it.data != null }.map { it.data!! }
            .distinctUntilChanged { old, new -> old.id == new.id }
            .subscribe(ChallengeAlertForwarder(this)))
    }

    /** Shows the tab of the bottom-navigation item [id]; false for an unknown item. */
    fun selectNav(id: Int, arg: Uri? = null): Boolean {
        val nav = BottomNav.values().firstOrNull { it.id == id } ?: return false
        selectedNav.onNext(nav to arg)
        return true
    }

    fun refreshUser() = addDisposable(core.restoreUser())

    fun refreshPerks() {
        if (core.getCurrentUser().isSome()) addDisposable(PerksProvider.getPerksBalance())
    }

    fun refreshPerksStatus() {
        // getPerksChallenges may return null; then there is nothing to track.
        if (core.getCurrentUser().isSome()) PerksProvider.getPerksChallenges()?.let(::addDisposable)
    }
}
