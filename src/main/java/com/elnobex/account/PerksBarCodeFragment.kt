/*
 * Shows the user's cards in a list and reacts to what the activity-scoped view model publishes.
 * onCreateView sets up the view model, the binding and the recycler view. Each onResume subscribes
 * to the view model's streams: card lists go to the adapter, barcode clicks start a shared-element
 * swap to the landscape fragment, intent requests are launched, and removals or undos show
 * snackbars and reload the cards. The login-state subscription is held in `disposable`, replaced
 * on every resume and ended on pause; a logged-out user is sent to login with request 1006.
 * Results from these launches come back through onActivityResult, and most of them reload the
 * cards.
 */
package com.elnobex.account

import account.ReviewEventStore
import account.ReviewEventStoreImpl
import androidx.transition.ChangeBounds
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.Fade
import com.google.android.material.snackbar.Snackbar
import com.elnobex.commons.ui.observeFlowableWithLifecycle
import com.elnobex.commons.ui.observeObservableWithLifecycle
import com.elnobex.wallet.model.GiftCardSettlement
import com.elnobex.commons.ui.BaseFragment
import xi.ItemAdapter
import databinding.PerksBarCodeFragmentBinding
import ei.d
import feedback.SnackbarHelper
import io.reactivex.disposables.Disposables
import ui.AppSchedulers

class PerksBarCodeFragment : BaseFragment<PerksBarCodeActivityScopedViewModel, PerksBarCodeFragmentBinding>() {

    /**
     * Backs the recycler view; onResume passes every list from the view model's card item stream
     * to it.
     */
    var adapter = ItemAdapter()

    private val reviewEvents: ReviewEventStore = ReviewEventStoreImpl()
    /**
     * Holds only the login-state subscription; it starts already disposed, so dispose can be
     * called on it before anything was subscribed.
     */
    private var disposable = Disposables.disposed()

    override fun bindViewModel(viewModel: PerksBarCodeActivityScopedViewModel) {
        super.bindViewModel(viewModel)
        // Goes through addDisposable rather than `disposable`, so onPause does not end this
        // subscription.
        addDisposable(reviewEvents.countEvents()
                .observeOn(AppSchedulers.main())
                .subscribe { "review Number of review events $it".d() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1040 with a GiftCardSettlement under "payload" removes that card; a missing
        // extra, or one of another type, makes the safe cast yield null and nothing happens.
        if (requestCode == 1040 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val giftCardSettlement: GiftCardSettlement? = data.getSerializableExtra("payload") as? GiftCardSettlement
                if (giftCardSettlement != null) {
                    viewModel.removeCard(giftCardSettlement)
                }
            }
        }

        // After a card is added, confirm it and reload the list.
        if (requestCode == 1042 && resultCode == Activity.RESULT_OK) {
            SnackbarHelper.showSnackBar(binding.perksBarCodeFragmentRecyclerView, "Gift Card Added")
            viewModel.fetchUserCards()
        }

        // back from the login screen
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            SnackbarHelper.showSnackBar(binding.perksBarCodeFragmentRecyclerView, "Your Gift Cards")
        }

        // Reloads the cards for 1027 whatever the result code, including a cancel.
        if (requestCode == 1027) {
            viewModel.fetchUserCards()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The activity is passed as the scope for the view model, and the lambda inflates the
        // binding.
        initialize(PerksBarCodeActivityScopedViewModel::class.java, null, requireActivity()) { PerksBarCodeFragmentBinding.inflate(it) }

        // The item animator is cast to SimpleItemAnimator so change animations can be turned off,
        // which stops rows from cross-fading when only their content changes.
        binding.perksBarCodeFragmentRecyclerView.adapter = adapter
        binding.perksBarCodeFragmentRecyclerView.layoutManager = LinearLayoutManager(context)
        (binding.perksBarCodeFragmentRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        "Wallet Viewed".trackUserView()

        return binding.root
    }

    override fun onPause() {
        // Stops the login watch while the screen is paused; onResume starts a new one.
        disposable.dispose()
        "Barcode Card List Screen Paused".d()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // populate combined items
        observeFlowableWithLifecycle(viewModel.perksCardItemFlowable) { items -> adapter.submitList(items) }

        // Each emitted view becomes the shared element in a replace with the landscape barcode
        // fragment, tagged "barcode" and put on the back stack, so back returns to this list.
        observeObservableWithLifecycle(viewModel.barcodeViewSubject) { sourceView: View ->
                "Bring card view".d()
                val container = parentFragmentManager.beginTransaction().apply {
                    addSharedElement(sourceView, getString(R.string.barcode_landscape_transition_name))
                    replace(R.id.container, PerksBarCodeLandscapeFragment().apply {
                        sharedElementEnterTransition = ChangeBounds()
                        enterTransition = Fade().apply {
                            // The enter fade waits 200 ms, which lets the ChangeBounds move begin
                            // first.
                            setStartDelay(200L)
                            setDuration(200L)
                        }
                        // This sets the exit fade on this list fragment, not on the new one, even
                        // though it sits inside the new fragment's apply block.
                        this@PerksBarCodeFragment.exitTransition = Fade().apply {
                            setDuration(200L)
                        }
                        sharedElementReturnTransition = ChangeBounds()
                    }, "barcode")
                    addToBackStack(null)
                }
                container.commit()
            }

        // intents
        observeFlowableWithLifecycle(viewModel.startActivityProcessor) { (intent, requestCode) ->
            if (intent.action != null && intent.action == "android.intent.action.ACTION_BACK") {
                    // An intent with this action is a request to go back, not an intent to launch.
                    activity?.onBackPressed()
                } else {
                    // A null request code means no result is needed; otherwise the result arrives
                    // in onActivityResult.
                    if (requestCode == null) {
                        startActivity(intent)
                    } else {
                        startActivityForResult(intent, requestCode)
                    }
                }
            }

        observeObservableWithLifecycle(viewModel.removeCardSubject) { card ->
            val recyclerView = binding.perksBarCodeFragmentRecyclerView
            // The undo re-adds the same card. setDuration(5000) replaces the LENGTH_LONG given
            // here.
            SnackbarHelper.makeSnackBar(recyclerView, "Card removed", Snackbar.LENGTH_LONG)
                .setAction(com.elnobex.wallet.R.string.undo_string) {
                    viewModel.addCard(card) }
                .setDuration(5000)
                .show()
            // Reloads at once, so the card leaves the list before any undo.
            viewModel.fetchUserCards()
        }

        observeObservableWithLifecycle(viewModel.addCardSubject) {
            // An undo also reloads the list.
            viewModel.fetchUserCards()
            SnackbarHelper.makeSnackBar(binding.perksBarCodeFragmentRecyclerView, "Card undone", Snackbar.LENGTH_SHORT)
                .show()
        }
        // Drops the previous login subscription, so repeated resumes never hold two at once.
        disposable.dispose()
        // send a logged out user to the login screen
        disposable = viewModel.core.observeUser()
            .distinctUntilChanged()
            .map { it.isNone() }
            .observeOn(AppSchedulers.main())
            .subscribe { loggedOut ->
                if (loggedOut) {
                    // distinctUntilChanged passes only changes in the user value. Because each
                    // resume makes a fresh subscription, its first logged-out value still opens
                    // login again.
                    LoginNavigation(this).invoke()
                }
            }
    }
}
