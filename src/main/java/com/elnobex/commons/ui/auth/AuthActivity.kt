/*
 * Hosts the sign-in and registration fragments in one container and serves as their AuthNavigator.
 * On creation it picks the first fragment from the launching intent, then binds a header whose
 * action goes back or finishes. The show methods swap fragments with slide animations, and the
 * track methods retitle the header before logging a screen-view event to Firebase Analytics.
 */
package com.elnobex.commons.ui.auth

import analytics.Analytics
import analytics.buildAnalyticsBundle
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.commit
import aj.AuthNavigator
import cj.PrimaryHeaderData
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnobex.commons.R
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import gi.AuthActivityBinding
import java.util.Locale
import com.elnobex.commons.ui.BaseActivity

class AuthActivity : BaseActivity<AuthViewModel, AuthActivityBinding>(), AuthNavigator {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setupBinding(AuthViewModel::class.java, AuthActivityBinding::inflate)

    // Only "login" and "register" add a fragment; any other type leaves the container empty.
    val loaded: (String) -> Unit = { type ->
      when (type) {
        "login"    -> supportFragmentManager.commit {
          add(R.id.fragment_container, LoginFragment().apply { arguments = Bundle() })
        }
        "register" -> supportFragmentManager.commit {
          add(R.id.fragment_container, RegisterFragment().apply { arguments = Bundle() })
        }
      }
    }

    // A data URI with ?type=register yields "register", and one without the parameter yields null,
    // so nothing is added; with no data at all the type defaults to "login".
    val uri =
      if (!intent.dataString.isNullOrEmpty()) Uri.parse(intent.dataString).getQueryParameter("type")
      else "login"

    uri?.let(loaded)

    createHeader(
      data     = PrimaryHeaderData(getString(R.string.sign_in)),
      listener = { handleBackOrFinish(this) }
    )
  }

  private fun createHeader (
    data: PrimaryHeaderData,
    listener: () -> Unit
  ) {
    val item = PrimaryHeaderItem(
      data     = data,
      onPrimaryAction = listener
    )

    binding.header.bind(item)
  }

  override fun showLoginScreen () {
    supportFragmentManager.commit {
      // The resources are enter, exit, pop-enter and pop-exit in that order; showRegisterScreen
      // uses the same four in swapped pairs.
      setCustomAnimations(
        R.anim.slide_in_left,
        R.anim.slide_out_right,
        R.anim.slide_in_right,
        R.anim.slide_out_left
      )
      replace(R.id.fragment_container, LoginFragment().apply { arguments = Bundle() })
    }
  }

  override fun showRegisterScreen () {
    supportFragmentManager.commit {
      setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_left,
        R.anim.slide_in_left,
        R.anim.slide_out_right
      )
      replace(R.id.fragment_container, RegisterFragment().apply { arguments = Bundle() })
    }
  }

  override fun onActivityResult (
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onPageSelected (
    position: Int,
    smoothScroll: Boolean
  ) {

  }

  /**
   * A null resultCode skips setResult, so no result is set before finishing.
   */
  override fun finishWithResult (
    resultCode: Int?
  ) {
    hideSpinner()
    resultCode?.let(this::setResult)
    finish()
  }

  /**
   * Rebinding restores the sign-in title after the registration screen replaced it.
   */
  override fun trackLoginViewed () {
    binding.header.bind(
      PrimaryHeaderItem(
        data     = PrimaryHeaderData(getString(R.string.sign_in)),
        onPrimaryAction = { handleBackOrFinish(activity = this) }
      )
    )
    // The event name becomes "sv_login_viewed" after lowercasing with the default locale and
    // replacing spaces with underscores; the readable name goes in as the screen-name parameter.
    val bundle = buildAnalyticsBundle(Analytics.context, null, "Login Viewed", null, null)
    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Login Viewed")
    FirebaseAnalytics.getInstance(Analytics.context).logEvent(
      "sv_Login Viewed".lowercase(Locale.getDefault()).replace(" ", "_"),
      bundle
    )
  }

  override fun trackRegistrationViewed () {
    binding.header.bind(
      PrimaryHeaderItem(
        data     = PrimaryHeaderData(getString(R.string.create_account)),
        onPrimaryAction = { handleBackOrFinish(activity = this) }
      )
    )
    val bundle = buildAnalyticsBundle(Analytics.context, null, "Signup Viewed", null, null)
    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Signup Viewed")
    FirebaseAnalytics.getInstance(Analytics.context).logEvent(
      "sv_Signup Viewed".lowercase(Locale.getDefault()).replace(" ", "_"),
      bundle
    )
  }

  companion object {

    /**
     * Pops one fragment at once while the back stack has entries; only an empty stack finishes the
     * activity.
     */
    fun handleBackOrFinish (activity: AuthActivity) {
      if (activity.supportFragmentManager.backStackEntryCount > 0) {
        activity.hideSpinner()
        activity.supportFragmentManager.popBackStackImmediate()
      }
      else activity.finishWithResult(null)
    }

  }

}
