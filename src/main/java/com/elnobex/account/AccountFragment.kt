package com.elnobex.account

import a0.ReviewFlowFailureListener
import ai.Address2
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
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
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.InfoSnackbar
import com.elnobex.commons.ui.subscribeFlowableTo
import com.elnobex.commons.ui.subscribeMaybeTo
import com.elnobex.commons.ui.subscribeObservableTo
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeFlatten
import xi.BaseViewModel
import xi.HostActivity
import xi.HostFragment
import java.util.Locale
import oh.AccountCombiner
import oh.ReviewHelper
import oh.ThemeHelper
import oh.EventBundles
import oh.ReviewRequestMapper
import oh.ReviewFlowCompleteListener
import oh.ReviewFlowSuccessListener
import qh.AccountBinding
import ei.ListUtils
import pi.Router
import pi.GroceryRouter
import xh.Preferences
import k7.AccountClickListener
import c1.TaskSource
import cm.FilteredSingle
import ld.ReviewDialogs
import li.Backpressure
import pd.ReviewTask
import pd.ReviewExecutors
import pd.ReviewListener
import rl.Flows
import v0.ViewLookup
import z.ReviewEligibilityFilter

/**
 * Hosts the account screen: a list driven by remote config and the current user, menu-item
 * routing, and an in-app review prompt.
 */
class AccountFragment : HostFragment<AccountBinding>() {
  val reviewHelper = ReviewHelper()

  override fun bindViewModel(viewModel: BaseViewModel) {
    val vm = viewModel as AccountViewModel
    super.bindViewModel(vm)

    subscribeFlowableTo(
      lifecycleOwner = this,
      with = Flows.combineLatest(
        vm.remoteConfig.configChanges().toFlowable(Backpressure.LATEST),
        vm.userRepository.observeUser(),
        AccountCombiner(vm)
      )
    ) {
      // An empty adapter means this is the first emission, so the layout animation and scroll to
      // the top run only once and not on every later update.
      if (ListUtils.listAdapter(binding.recyclerView).itemCount == 0) {
        binding.recyclerView.scheduleLayoutAnimation()
        binding.recyclerView.g0(0)
      }

      ListUtils.listAdapter(binding.recyclerView).submit(it)
    }

    subscribeObservableTo(this, vm.locationClicks) { _ ->
      ListUtils.navigate(this, Router.route("/main/locations"))
    }

    subscribeObservableTo(this, vm.accountItemBasicSelectedFlowable) {
      when (it) {
        "Settings" -> {
          Preferences.environment()
          // Both operands are fixed literals, so this comparison is always false and the else
          // branch is the one that runs.
          if ("geprod" == "staging") {
            startActivityForResult(Intent(context, SettingsActivity::class.java), 1006)
          } else {
            // If the context lookup fails, a snackbar is shown and the handler returns before any
            // settings intent is built.
            val context = try {
              binding.root.context
            } catch (ex: ActivityNotFoundException) {
              showSettingsNotFound()
              return@subscribeObservableTo
            }

            try {
              // Opens the system app-details page for this package; a failure to start it falls
              // back to a short toast.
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
          (activity as? HostActivity)?.let {
            ThemeHelper.apply(
              activity = it,
              currentTheme = (this.viewModel as AccountViewModel).remoteConfig.preferences().prefs.getString(
                "night_mode",
                "system"
              )
            ) { theme ->
              Address2.logger.logEvent("Account Viewed", "Theme Changed $theme")
              // The view model is read again inside the callback, so the preference write and
              // theme change use the fragment's current view model.
              val model = this.viewModel as AccountViewModel
              val themePreferences = model.remoteConfig.preferences()
              // The choice is stored under the same "night_mode" key that is read above as the
              // current theme, defaulting to "system".
              themePreferences.prefs.putString("night_mode", theme)
              themePreferences.applyTheme(theme)
            }
          }
        }
        "PERKS_NO_CARD" -> {
          ListUtils.navigate(this, Router.route("account/card/advertisement"))
        }
        "Ge" -> {
          val context = binding.root.context
          (this.viewModel as AccountViewModel).displayGoToGroceryMessage {
            GroceryRouter.openGrocery(context, null, null, null)
          }
        }
        "PERKS" -> {
          ListUtils.navigate(this, Router.route("perks-details"))
        }
      }
    }

    // Each time this screen binds, the "rating_event" counter goes up by one; the filter decides
    // whether a review request follows, and the mapper turns it into the ReviewInfo handled below.
    subscribeMaybeTo(
      this,
      MaybeFlatten(
        FilteredSingle(
          Preferences.eventCounter().increment("rating_event", 1L),
          ReviewEligibilityFilter(this)
        ),
        ReviewRequestMapper(this)
      )
    ) { reviewInfo: ReviewInfo ->
      // Start an in-app review.
      (activity as? HostActivity)?.let { activity ->
        addDisposable(
          reviewHelper.prepare().subscribe(
            Functions.d,
            Functions.e
          )
        )
        // The review dialog is launched directly through the Play Core wrapper activity, with a
        // result receiver that reports into taskSource.
        val reviewManager = reviewHelper.reviewManager
        val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
        intent.putExtra("confirmation_intent", reviewInfo.a())
        // Passing the current system UI visibility keeps the dialog's window flags in line with
        // the host activity.
        intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
        val taskSource = TaskSource(20)
        intent.putExtra("result_receiver", ReviewDialogs(reviewManager.c_4 as Handler, taskSource))
        activity.startActivity(intent)
        // The task is read right after the launch; if it is null, no completion, success or
        // failure listeners are attached.
        val task = taskSource.task as ReviewTask?
        if (task != null) {
          // The completion listener is added and notified before the success and failure listeners
          // are registered.
          task.listeners.add(ReviewListener(ReviewExecutors.MAIN, ReviewFlowCompleteListener.INSTANCE))
          task.notifyListeners()
          task.addOnSuccessListener(ReviewExecutors.MAIN, ReviewFlowSuccessListener.INSTANCE)
          task.addOnFailureListener(ReviewExecutors.MAIN, ReviewFlowFailureListener.INSTANCE)
        }
      }
    }
  }

  private fun showSettingsNotFound() {
    InfoSnackbar.make(binding.root, "Settings activity not found").show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      EDIT_PROFILE_ACTIVITY_CODE -> {
        // The confirmation appears only for the edit-profile request code and only when the result
        // is RESULT_OK; every other result is ignored.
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
    BaseFragment.initialize<_, AccountBinding>(
      fragment = this,
      viewModelClass = AccountViewModel::class.java,
      viewModelFactory = (requireActivity() as HostActivity).viewModelFactory,
      staticRepository = null,
      createBinding = createBinding@{
        // Inflated with no parent, so root layout params are not applied from a container.
        val view = it.inflate(R.layout.account_fragment, null, false)
        // Id of the view looked up last; named in the error when that view is missing.
        var missingId = R.id.back_button
        val backButton = ViewLookup.findChildView(view, missingId) as ImageView?
        if (backButton != null) {
          missingId = R.id.barcode
          val barcode = ViewLookup.findChildView(view, missingId) as ImageView?
          if (barcode != null) {
            // The root is a ConstraintLayout and is passed twice: once as the binding root and
            // once as its own view field.
            val rootView = view as ConstraintLayout
            missingId = R.id.full_screen_barcode
            val fullScreenBarcode = ViewLookup.findChildView(view, missingId) as FrameLayout?
            if (fullScreenBarcode != null) {
              missingId = R.id.login_button
              val loginButton = ViewLookup.findChildView(view, missingId) as MaterialButton?
              if (loginButton != null) {
                missingId = R.id.login_container
                val loginContainer = ViewLookup.findChildView(view, missingId) as FrameLayout?
                if (loginContainer != null) {
                  missingId = R.id.recycler_view
                  val recyclerView = ViewLookup.findChildView(view, missingId) as RecyclerView?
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
        // Reached only when one of the six required views is missing.
        throw NullPointerException(
          "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
      }
    )

    ListUtils.setup(binding.recyclerView, nestedScrolling = false)
    binding.loginButton.setOnClickListener(AccountClickListener(this))

    val bundle = EventBundles.buildLog(Address2.context, null, "Account Viewed", null, null)
    bundle.putString("screen_name", "Account Viewed")
    FirebaseAnalytics.getInstance(Address2.context).logEvent(
      "sv_Account Viewed".lowercase(Locale.getDefault()).replace(" ", "_"),
      bundle
    )

    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // Each resume returns the list to the top.
    binding.recyclerView.scrollTo(0, 0)
  }

  companion object {
    /**
     * Matched in onActivityResult to show the profile-saved confirmation.
     */
    private const val EDIT_PROFILE_ACTIVITY_CODE: Int = 1032
  }
}
