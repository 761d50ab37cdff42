package com.elnobex.account

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import viewmodel.SettingsActivityViewModel

@Composable
fun FeatureFlagList(settingsActivityViewModel: SettingsActivityViewModel) {
  // The list is empty until the first emission, so the column renders nothing rather than waiting
  // on the stream.
  val features: List<Pair<String, String>> by settingsActivityViewModel.features.subscribeAsState(
      emptyList()
  )
  LazyColumn(
      contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
  ) {
    // Items are keyed by position only, so reordering the list recomposes rows by index.
    items(features) {
      FeatureRowText(it)
    }
  }
}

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
    // Weights 2f and 1f split the row two thirds to the name and one third to the value, so long
    // values wrap instead of pushing the name off.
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
  // The theme wraps no content, so this renders an empty screen.
  MaterialTheme {
  }
}
