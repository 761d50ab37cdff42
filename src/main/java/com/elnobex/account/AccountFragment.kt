/*
 * Builds the account screen. It inflates and binds the layout by hand, then subscribes to
 * view-model streams through the BaseFragment helpers. A list built from config changes and the
 * current user fills the recycler. The signed-in state shows or hides the login container. Menu
 * selections open app settings, the theme picker, deep links or the grocery flow. Each time
 * bindViewModel runs, it also bumps a rating counter and, when eligible, launches the Play in-app
 * review flow.
 */
package com.elnobex.account

import a0.ReviewFlowFailureListener
import analytics.Analytics
import analytics.buildAnalyticsBundle
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.InfoSnackbar
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeMaybeTo
import com.elnobex.commons.ui.subscribeObservableTo
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeFlatten
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import extensions.getItemAdapter
import extensions.setupList
import java.util.Locale
import oh.AccountCombiner
import oh.ReviewHelper
import oh.ThemeHelper
import oh.ReviewRequestMapper
import oh.ReviewFlowCompleteListener
import oh.ReviewFlowSuccessListener
import qh.AccountBinding
import navigation.DeepLinks
import pi.GroceryRouter
import xh.Preferences
import k7.AccountClickListener
import io.reactivex.internal.operators.maybe.MaybeFilterSingle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import xh.preferences
import z.ReviewEligibilityFilter

class AccountFragment : BaseFragment<AccountViewModel, AccountBinding>() {
  /**
   * Supplies the reviewManager used to launch the review flow; prepare() is subscribed each time a
   * review is shown.
   */
  val reviewHelper = ReviewHelper()

  override fun bindViewModel(viewModel: AccountViewModel) {
    super.bindViewModel(viewModel)

    // combineLatest emits only after both streams have emitted once, then again on every later
    // emission of either. configChanges is converted keeping only the newest value under
    // backpressure, and AccountCombiner turns each pair into the list of items.
    subscribeFlowableTo(
      Flowable.combineLatest(
        viewModel.configChanges.toFlowable(BackpressureStrategy.LATEST),
        viewModel.core.observeUser(),
        AccountCombiner(viewModel)
      )
    ) {
      // Only the first non-empty submission onto an empty adapter gets the layout animation and
      // scroll to the top. The animation is scheduled before submitList, so it plays on the items
      // about to be added.
      if (binding.recyclerView.getItemAdapter().itemCount == 0) {
        binding.recyclerView.scheduleLayoutAnimation()
        binding.recyclerView.scrollToPosition(0)
      }

      binding.recyclerView.getItemAdapter().submitList(it)
    }

    subscribeObservableTo(viewModel.locationClicks) { _ ->
      startActivity(DeepLinks.intent("/main/locations"))
    }
    // The login container is visible only while the user is signed out.
    subscribeFlowableTo(viewModel.core.observeSignedIn()) { binding.loginContainer.visibility = if (it) View.GONE else View.VISIBLE }

    // Selections are matched by string key; the when has no else branch, so an unknown key does
    // nothing.
    subscribeObservableTo(viewModel.menuSelections) {
      when (it) {
        "Settings" -> {
          Preferences.environment()
          if ("geprod" == "staging") {
            startActivityForResult(Intent(context, SettingsActivity::class.java), 1006)
          } else {
            val context = try {
              binding.root.context
            } catch (ex: ActivityNotFoundException) {
              showSettingsNotFound()
              return@subscribeObservableTo
            }

            // Opens the system app-details screen for this package through a "package:" URI. If
            // that throws, a toast is shown, and if the toast throws ActivityNotFoundException,
            // the snackbar is the last fallback.
            try {
              context.startActivity(
                Intent().apply {
                  action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                  data = Uri.fromParts("package", context.packageName, null)
                }
              )
            } catch (ex: Exception) {
              try {
                Toast.makeText(context, "Unable to start settings", Toast.LENGTH_SHORT).show()
              } catch (ex: ActivityNotFoundException) {
                showSettingsNotFound()
              }
            }
          }
        }
        "Theme" -> {
          (activity as? FragmentActivity)?.let {
            // The current theme is read from the "night_mode" preference, defaulting to "system".
            // The callback logs the choice, stores it and then applies it.
            ThemeHelper.apply(
              activity = it,
              currentTheme = this.viewModel.remoteConfig.preferences().prefs.getString(
                "night_mode",
                "system"
              )
            ) { theme ->
              Analytics.logEvent("Account Viewed", "Theme Changed $theme")
              val themePreferences = this.viewModel.remoteConfig.preferences()
              // The theme is saved before it is applied, so the stored value already matches the
              // theme being shown.
              themePreferences.prefs.putString("night_mode", theme)
              themePreferences.applyTheme(theme)
            }
          }
        }
        "PERKS_NO_CARD" -> {
          startActivity(DeepLinks.intent("account/card/advertisement"))
        }
        "Ge" -> {
          // The context is captured now, so the grocery callback still has one when the view model
          // runs it later.
          val context = binding.root.context
          this.viewModel.displayGoToGroceryMessage {
            GroceryRouter.openGrocery(context, null, null, null)
          }
        }
        "PERKS" -> {
          startActivity(DeepLinks.intent("perks-details"))
        }
      }
    }

    // Increments the "rating_event" counter, then ReviewEligibilityFilter turns that result into
    // an empty Maybe when a review should not be shown. ReviewRequestMapper flat-maps an eligible
    // result to a ReviewInfo, so the block below runs only when both steps succeed.
    subscribeMaybeTo(
      MaybeFlatten(
        MaybeFilterSingle(
          Preferences.eventCounter().increment("rating_event", 1L),
          ReviewEligibilityFilter(this)
        ),
        ReviewRequestMapper(this)
      )
    ) { reviewInfo: ReviewInfo ->
      // Start an in-app review.
      (activity as? FragmentActivity)?.let { activity ->
        addDisposable(
          reviewHelper.prepare().subscribe(
            Functions.EMPTY_ACTION,
            Functions.ERROR_CONSUMER
          )
        )
        // The review dialog is launched through the Play review API; its listeners hear how the
        // flow ended.
        val reviewManager = reviewHelper.reviewManager
        reviewManager.launchReviewFlow(activity, reviewInfo)
          .addOnCompleteListener(ReviewFlowCompleteListener)
          .addOnSuccessListener(ReviewFlowSuccessListener)
          .addOnFailureListener(ReviewFlowFailureListener)
      }
    }
  }

  /**
   * Attached to the root view, so it can be shown without a specific anchor.
   */
  private fun showSettingsNotFound() {
    InfoSnackbar.make(binding.root, "Settings activity not found").show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only the edit-profile request code gets extra handling; every other code is left to the
    // superclass call above.
    when (requestCode) {
      EDIT_PROFILE_ACTIVITY_CODE -> {
        if (Activity.RESULT_OK == resultCode)
          InfoSnackbar.make(
            binding.loginContainer,
            "The changes to your profile have been saved."
          ).applyGravity(Gravity.BOTTOM)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The binder checks each required view in turn. missingId always holds the id looked up last,
    // so the exception names exactly the view that was absent.
    initialize(
      AccountViewModel::class.java,
      binder = createBinding@{
        val view = it.inflate(R.layout.account_fragment, null, false)
        // Id of the view looked up last; named in the error when that view is missing.
        var missingId = R.id.back_button
        val backButton = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (backButton != null) {
          missingId = R.id.barcode
          val barcode = ViewBindings.findChildViewById<ImageView>(view, missingId)
          if (barcode != null) {
            // Unlike the child lookups, the root is cast without a null check, so a layout whose
            // root is not a ConstraintLayout fails here with a ClassCastException.
            val rootView = view as ConstraintLayout
            missingId = R.id.full_screen_barcode
            val fullScreenBarcode = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
            if (fullScreenBarcode != null) {
              missingId = R.id.login_button
              val loginButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
              if (loginButton != null) {
                missingId = R.id.login_container
                val loginContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                if (loginContainer != null) {
                  missingId = R.id.recycler_view
                  val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                  if (recyclerView != null) {
                    return@createBinding AccountBinding(
                      rootView,
                      backButton,
                      barcode,
                      rootView,
                      fullScreenBarcode,
                      loginButton,
                      loginContainer,
                      recyclerView
                    )
                  }
                }
              }
            }
          }
        }
        // Reached when any lookup returns null. For example, if the back button is found but the
        // barcode is not, missingId is R.id.barcode and that resource name appears in the message.
        throw NullPointerException(
          "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
      }
    )

    // Nested scrolling is turned off for the recycler.
    binding.recyclerView.setupList(nestedScrollingEnabled = false)
    binding.loginButton.setOnClickListener(AccountClickListener(this))

    // Logs a screen-view event to Firebase. Its name is lowercased with the default locale and
    // spaces become underscores, so "sv_Account Viewed" becomes "sv_account_viewed".
    val bundle = buildAnalyticsBundle(Analytics.context, null, "Account Viewed", null, null)
    bundle.putString("screen_name", "Account Viewed")
    FirebaseAnalytics.getInstance(Analytics.context).logEvent(
      "sv_Account Viewed".lowercase(Locale.getDefault()).replace(" ", "_"),
      bundle
    )

    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // Each resume returns the list to its first item.
    binding.recyclerView.scrollToPosition(0)
  }

  companion object {
    /**
     * Request code matched in onActivityResult; only a RESULT_OK for it shows the profile-saved
     * message.
     */
    private const val EDIT_PROFILE_ACTIVITY_CODE: Int = 1032
  }
}
