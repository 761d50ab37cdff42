/*
 * Shows one perks screen in the full-screen container, chosen by the last path segment of the
 * launching intent's data. The switch-flow route loads its flow from the CMS off the main thread
 * and shows its fragment once that load ends, whether it succeeds or fails. A missing or different
 * route shows the details screen at once.
 */
package com.elnobex.core.perks

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.elnobex.commons.R
import com.elnobex.commons.ui.BaseActivity
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.core.perks.details.ui.PerksDetailFragment
import com.elnobex.core.perks.switchflow.ui.PerksSwitchFlowFragment
import gi.FullScreenActivityBinding
import ui.AppSchedulers

/**
 * Hosts the perks screens by route: `perks-details` (My Perks) and `perks-switch-flow` (the
 * program switch, with its flow from the CMS; without one the flow screen says it has no data).
 */
class PerksActivity : BaseActivity<GetGoBaseViewModel, FullScreenActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding(GetGoBaseViewModel::class.java) {
            val frame = it.inflate(R.layout.full_screen_activity, null) as FrameLayout
            FullScreenActivityBinding(frame, frame)
        }
        // After recreation the fragment manager restores the fragment it showed, so adding one
        // again would stack a second copy.
        if (savedInstanceState != null) return
        // Null intent data, or any last segment other than SWITCH_FLOW, falls through to the
        // details screen; a link ending in /perks-switch-flow takes this branch.
        if (intent.data?.lastPathSegment == SWITCH_FLOW) {
            addDisposable(viewModel.core.cms().switchFlow()
                .map { bundleOf("SWITCH_FLOW_KEY" to it) }
                .onErrorReturnItem(Bundle())
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main())
                .subscribe { arguments -> show(PerksSwitchFlowFragment().also { it.arguments = arguments }) })
        } else {
            show(PerksDetailFragment())
        }
    }

    /**
     * Allows state loss because the switch-flow fragment arrives asynchronously and may land after
     * the state is saved, where a plain commit throws; the replace target R.id.container has to
     * exist in the inflated layout.
     */
    private fun show(fragment: Fragment) =
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()

    companion object {
        const val SWITCH_FLOW = "perks-switch-flow"
    }
}
