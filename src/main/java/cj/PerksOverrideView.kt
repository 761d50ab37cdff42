/*
 * Binds the debug row that picks a PerksOverrideConfig. PerksOverrideView labels the row and
 * passes its spinner to bindOverrideSpinner with every config value, the subject's current value,
 * and a callback that writes the choice back into the subject.
 */
package cj

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksOverrideItem
import com.elnobex.core.perks.details.model.PerksOverrideConfig
import fj.ListRowView
import xi.ListItem

/** Fills the debug [spinner] with [values], selects [selected] and reports every other choice to [onSelected]. */
internal fun <T> bindOverrideSpinner(spinner: Spinner, values: Array<T>, selected: T, onSelected: (T) -> Unit) {
    // The old listener is removed while the adapter and selection are replaced, so a leftover
    // listener does not react to them.
    spinner.onItemSelectedListener = null
    spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, values)
    spinner.setSelection(values.indexOf(selected))
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Choosing the value that is already selected does nothing, so the spinner restoring
            // its own selection never writes the same value back.
            if (values[position] != selected) onSelected(values[position])
        }
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}

/** Debug row: picks the perks override the app shows instead of the server's values. */
class PerksOverrideView(parent: ViewGroup) : ListRowView(parent.context, R.layout.override_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksOverrideItem) return
        text(R.id.override_label).setText(R.string.perks_override_label)
        val subject = item.perksOverrideSubject
        bindOverrideSpinner(findViewById(R.id.override_spinner), PerksOverrideConfig.values(), subject.value) { subject.value = it }
    }
}
