/*
 * Shows a searchable FAQ list. On create it sets up the binding and view model, logs a screen-view
 * event and wires the back button, search, close and title to listeners. Observing the view model
 * sends each emitted item list to the recycler's adapter and passes every non-null search text
 * change into the view model's query subject. Back first collapses an expanded search view before
 * it leaves the screen.
 */
package com.elnobex.getgo.faq

import android.os.Bundle
import android.widget.SearchView
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.subscribeFlowable
import analytics.Analytics
import analytics.buildAnalyticsBundle
import extensions.getItemAdapter
import extensions.setupList
import vj.FaqClickListener
import vj.FaqCloseListener
import vj.FaqViewModel
import wj.FaqActivityBinding
import com.elnobex.commons.ui.BaseActivity

class FaqActivity : BaseActivity<FaqViewModel, FaqActivityBinding>() {

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding(FaqViewModel::class.java) { inflater ->
            FaqActivityBinding.inflate(inflater)
        }

        // Screen view analytics
        val screenName = "FAQ Viewed"
        val eventBundle = buildAnalyticsBundle(Analytics.context, null, screenName, null, null)
        eventBundle.putString("screen_name", screenName)
        // The event name is built from the screen name, so "sv_FAQ Viewed" becomes
        // "sv_faq_viewed", while the bundle keeps the original text.
        FirebaseAnalytics.getInstance(Analytics.context)
            .logEvent("sv_$screenName".toLowerCase().replace(" ", "_"), eventBundle)

        binding.apply {
            backButton.setOnClickListener(FaqClickListener(this@FaqActivity, 0))
            recyclerView.apply {
                setupList(nestedScrollingEnabled = false)
            }
            searchView.setOnSearchClickListener(FaqClickListener(this@FaqActivity, 1))
            searchView.setOnCloseListener(FaqCloseListener(this@FaqActivity))
            title.setOnClickListener(FaqClickListener(this@FaqActivity, 2))
        }
    }

    override fun observeViewModel(viewModel: FaqViewModel) {
        super.observeViewModel(viewModel)

        observeData(viewModel)
    }

    override fun onBackPressed() {
        // A non-iconified search view is expanded, so one back press only collapses it and a
        // second press leaves.
        if (!binding.searchView.isIconified) {
            binding.searchView.isIconified = true
        } else {
            super.onBackPressed()
        }
    }

    private fun observeData(viewModel: FaqViewModel) {
        subscribeFlowable(viewModel.subjects.items) { items ->
            binding.recyclerView.getItemAdapter()
                .submitList(items)
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit is marked as handled with no extra work, since filtering already follows each
            // text change.
            override fun onQueryTextSubmit(query: String?) = true

            override fun onQueryTextChange(query: String?): Boolean {
                // Null text is skipped, but an empty string is still emitted when the field is
                // cleared.
                query?.let { viewModel.subjects.query.onNext(it) }
                return true
            }
        })
    }
}
