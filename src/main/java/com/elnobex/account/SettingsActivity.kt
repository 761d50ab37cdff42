/*
 * Drives a settings screen: onCreate inflates the binding, loads AppSettings, sets section
 * headers, wires click, checked-change and refresh listeners, and hosts a Compose list of feature
 * flags. observeViewModel pushes view-model streams for sample endpoints, log level and the CMS
 * preview state into the views. The developer containers follow the stored developer-mode flag,
 * and repeated taps on the header's secondary action, counted in tapCount, also reveal them. The
 * nested ThemeChangeListener and LogoutAction are callables that act through the activity's view
 * model, and the top-level composables render each feature as a name and value row.
 */
package com.elnobex.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import cj.PrimaryHeaderData
import analytics.Analytics
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.commons.ui.observeLatest
import logging.ErrorLogger
import oh.CrashTheAppClickListener
import oh.SamplesAdapter
import oh.SettingsCheckedChangeListener
import oh.SettingsClickListener
import qh.SettingsActivityBinding
import xh.AppSettings
import com.elnobex.commons.ui.BaseActivity
import viewmodel.SettingsActivityViewModel
import xh.preferences
import z.SettingsRefreshListener
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

class SettingsActivity : BaseActivity<SettingsActivityViewModel, SettingsActivityBinding>() {

    /**
     * Counts taps on the header's secondary action and is never reset, so the fifth tap and every
     * later one show the toast and reveal the developer sections again.
     */
    private var tapCount = 0

    private val viewBinding get() = binding

    override fun observeViewModel(viewModel: SettingsActivityViewModel) {
        super.observeViewModel(viewModel)
        // Each emission builds a new layout manager and adapter; tapping a row copies its URL into
        // the endpoint field, and the first sample is then written there too, so the list needs at
        // least one entry or samples[0] throws IndexOutOfBoundsException.
        observeLatest(viewModel.samples) { samples ->
            with(viewBinding.endpointUrls) {
                layoutManager = LinearLayoutManager(this@SettingsActivity)
                val adapter: SamplesAdapter = SamplesAdapter { url ->
                    viewBinding.endpointUrl.setText(url)
                }
                this.adapter = adapter
                // Clearing before addAll replaces the previous entries, and notifyDataSetChanged
                // redraws every row because no per-item change is reported.
                adapter.items.clear()
                adapter.items.addAll(samples)
                adapter.notifyDataSetChanged()
            }
            viewBinding.endpointUrl.setText(samples[0])
        }
        observeLatest(viewModel.logLevel) { logLevel ->
            ErrorLogger.warn(message = "log Warn")
            ErrorLogger.error(message = "log Error")
            // Leaves exactly one of the four log-level buttons checked. Branches are tried in
            // order, so 2 and 3 select debug, 4 selects info, 5 selects warn, and any other value,
            // such as 0 or 6, selects error.
            when (logLevel) {
                in 2..3 -> {
                    viewBinding.debugRg.isChecked = true
                    viewBinding.warnRg.isChecked = false
                    viewBinding.infoRg.isChecked = false
                    viewBinding.errorRg.isChecked = false
                }
                in 3..4 -> {
                    viewBinding.debugRg.isChecked = false
                    viewBinding.infoRg.isChecked = true
                    viewBinding.warnRg.isChecked = false
                    viewBinding.errorRg.isChecked = false
                }
                in 4..5 -> {
                    viewBinding.debugRg.isChecked = false
                    viewBinding.infoRg.isChecked = false
                    viewBinding.warnRg.isChecked = true
                    viewBinding.errorRg.isChecked = false
                }
                else -> {
                    viewBinding.debugRg.isChecked = false
                    viewBinding.infoRg.isChecked = false
                    viewBinding.warnRg.isChecked = false
                    viewBinding.errorRg.isChecked = true
                }
            }
        }
        observeLatest(viewModel.datoCmsPreviewEnabled) { enabled ->
            viewBinding.datoCmsPreviewEnabled.isChecked = enabled
        }
        observeLatest(viewModel.datoCmsEndpoint) { url ->
            viewBinding.datoCmsEndpointUrl.setText(url)
        }
    }

    /**
     * Shows or hides the developer, endpoint, log-level and CMS preview containers together;
     * onCreate passes the stored developer-mode flag and the header's tap handler passes true.
     */
    fun setDeveloperOptionsVisible(visible: Boolean) {
        viewBinding.settingsDeveloperContainer.visibility =
            if (visible) View.VISIBLE else View.GONE
        viewBinding.settingsEndpointContainer.visibility =
            if (visible) View.VISIBLE else View.GONE
        viewBinding.settingsLoglevelContainer.visibility = if (visible) View.VISIBLE else View.GONE
        viewBinding.datoCmsPreviewContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything else here, because every later step reads viewBinding.
        setupBinding(SettingsActivityViewModel::class.java) { inflater ->
            SettingsActivityBinding.inflate(inflater)
        }
        // Loads the settings before developerMode() is read on the following lines.
        AppSettings.load()

        setDeveloperOptionsVisible(AppSettings.settings().developerMode())

        // The primary action closes the screen, while the secondary action only counts taps toward
        // unlocking the developer sections.
        viewBinding.settingsHeader.bind(
            PrimaryHeaderItem(
                data = PrimaryHeaderData(
                    title = "Settings",
                    leadingActionIcon = android.R.drawable.stat_notify_sync

                ),
                onPrimaryAction = {
                    finish()
                },
                onSecondaryAction = {
                    tapCount++

                    if (tapCount >= 5) {
                        Toast.makeText(
                            viewBinding.root.context,
                            "You are now a developer",
                            Toast.LENGTH_SHORT
                        ).show()

                        setDeveloperOptionsVisible(true)
                    }
                })
        )

        viewBinding.settingsDeveloperHeader.updateHeader(
            "Developer mode",
            R.drawable.ic_arrow_right,
            null,
            null
        )

        // The switch mirrors the stored flag, so unlocking by taps shows the sections without
        // changing this switch.
        viewBinding.developerEnabled.isChecked = AppSettings.settings().developerMode()

        //region Developer settings
        viewBinding.developerContainer.setOnClickListener(
            SettingsClickListener(
                this,
                0
            )
        )
        viewBinding.serviceEndpointHeader.updateHeader(
            " Select Endpoint",
            R.drawable.ic_arrow_right,
            null,
            null
        )
        // The endpoint and log level sections always start hidden here
        AppSettings.load()
        viewBinding.settingsEndpointContainer.visibility = View.GONE
        AppSettings.load()
        viewBinding.settingsLoglevelContainer.visibility = View.GONE

        // The click handlers here all share SettingsClickListener, each built with this activity
        // and a different integer, using 0 to 7 once each across the screen.
        viewBinding.linkCardButton.setOnClickListener(
            SettingsClickListener(
                this,
                2
            )
        )
        viewBinding.goToTestDeeplink.setOnClickListener(
            SettingsClickListener(
                this,
                3
            )
        )
        viewBinding.settingsLoglevelHeader.updateHeader(
            " Log Level",
            R.drawable.ic_arrow_right,
            null,
            null
        )
        viewBinding.settingsTestHeader.updateHeader(
            " Tests ",
            R.drawable.ic_arrow_right,
            null,
            null
        )
        // One listener covers the whole radio group and receives the activity rather than a
        // lambda.
        viewBinding.loglevelsRg.setOnCheckedChangeListener(SettingsCheckedChangeListener(this))
        //endregion

        //region Other
        viewBinding.saveEndpoint.setOnClickListener(
            SettingsClickListener(
                this,
                4
            )
        )

        // Pull-to-refresh is handled by a separate listener that also holds the activity.
        viewBinding.refreshSettings.setOnRefreshListener(SettingsRefreshListener(this))

        viewBinding.goToAppSettings.setOnClickListener(
            SettingsClickListener(
                this,
                5
            )
        )

        // CrashTheAppClickListener is passed as an object reference, not constructed per view.
        viewBinding.crashTheApp.setOnClickListener(CrashTheAppClickListener)

        viewBinding.openWebcookieButton.setOnClickListener(
            SettingsClickListener(
                this,
                6
            )
        )

        viewBinding.settingsDatoCmsHeader.updateHeader(
            "Dato CMS Endpoint",
            R.drawable.ic_arrow_right,
            null,
            null
        )

        viewBinding.datoCmsPreviewContainer.setOnClickListener(
            SettingsClickListener(
                this,
                7
            )
        )

        //endregion

        findViewById<ComposeView>(R.id.compose_view).setContent {
            MaterialTheme {
                // Receives the activity's own view model so the list reads the same features
                // stream the rest of the screen uses.
                FeatureFlagList(viewModel)
            }
        }

        viewBinding.switchToDarkMode.setOnClickListener(
            SettingsClickListener(
                this,
                1
            )
        )
    }

    /**
     * A callable taking the theme name. It logs an event whose name embeds that name, so "dark"
     * gives "Theme Changed_dark", then writes it under "night_mode" before applying it, so the
     * stored and applied themes match.
     */
    class ThemeChangeListener(private val activity: SettingsActivity) :
        (String) -> Unit {
        override fun invoke(theme: String) {
            Analytics.logEvent(
                screen = "Account Viewed",
                event = "Theme Changed_$theme"
            )
            activity.viewModel.remoteConfig.preferences().also {
                it.prefs.putString("night_mode", theme)
                it.applyTheme(theme)
            }
        }
    }

    /**
     * A callable holding the activity; invoking it just delegates to the view model's
     * logoutAndRestart.
     */
    class LogoutAction(private val activity: SettingsActivity) : () -> Unit {
        override fun invoke() {
            activity.viewModel.logoutAndRestart()
        }
    }
}

@Composable
fun FeatureFlagList(settingsActivityViewModel: SettingsActivityViewModel) {
  // subscribeAsState starts from an empty list, so no rows show until the stream first emits, and
  // each later emission recomposes the column with one row per pair.
  val features: List<Pair<String, String>> by settingsActivityViewModel.features.subscribeAsState(
      emptyList()
  )
  LazyColumn(
      contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
  ) {
    items(features) {
      FeatureRowText(it)
    }
  }
}

/**
 * Weights of 2f and 1f give the name two thirds of the row and the value one third, while
 * wrapContentWidth pins each text to the start or end of its share.
 */
@Composable
fun FeatureRowText(feature: Pair<String, String>) {
  Row(
      verticalAlignment = Alignment.CenterVertically
  ) {
    // Feature name on the left, its value aligned to the right
    Text(
        text = "${feature.first}",
        modifier = Modifier
            .padding(8.dp)
            .weight(2f)
            .wrapContentWidth(Alignment.Start)
    )
    Text(
        text = "${feature.second}",
        modifier = Modifier
            .padding(8.dp)
            .weight(1f)
            .wrapContentWidth(Alignment.End),
        style = TextStyle(
            fontWeight = FontWeight.Bold
        )
    )
  }
}

@Composable
fun PreviewGreeting() {
  MaterialTheme {
  }
}

/**
 * FeatureRowText as compiled code calls it, with the composer passed by hand
 * (FeatureRowContent).
 */
fun FeatureRow(feature: Pair<String, String>, composer: Composer, changed: Int) {
  // Wraps FeatureRowText in a composable lambda with a fixed key and invokes it with the caller's
  // composer and change flags.
  composableLambdaInstance(-985540960, false, @Composable { FeatureRowText(feature) }).invoke(composer, changed)
}
