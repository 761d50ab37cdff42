package cj

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksCardItem
import com.elnobex.commons.ui.item.PerksOverrideItem
import com.elnobex.core.perks.details.model.PerksOverrideConfig
import xi.ListItem

/** The perks card: the user's name and email, the perks (or a rotate icon in their place) and the barcode with its number. */
class PerksCardView(parent: ViewGroup) : PerksRowView(parent, R.layout.perks_card_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksCardItem) return
        findViewById<View>(R.id.perks_card).setBackgroundColor(item.cardColor)
        text(R.id.perks_card_user_name).text = item.userName
        text(R.id.perks_card_email).text = item.emailAddress
        text(R.id.perks_card_perks).apply {
            text = item.perksValue
            visibility = if (item.swapPerksWithRotateIcon) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.perks_card_rotate_icon).visibility = if (item.swapPerksWithRotateIcon) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.perks_card_barcode).setImageBitmap(item.image)
        text(R.id.perks_card_barcode_number).text = item.barcodeNumber
        setOnClickListener(item.onClick?.let { onClick -> View.OnClickListener { onClick(it) } })
    }
}

/** A "View My Perks" link row with a chevron. */
class PerksNavigateToView(parent: ViewGroup) : PerksRowView(parent, R.layout.perks_navigate_to_item) {
    override fun bind(item: ListItem) = Unit
}

/** Fills the debug [spinner] with [values], selects [selected] and reports every other choice to [onSelected]. */
internal fun <T> bindOverrideSpinner(spinner: Spinner, values: Array<T>, selected: T, onSelected: (T) -> Unit) {
    spinner.onItemSelectedListener = null
    spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, values)
    spinner.setSelection(values.indexOf(selected))
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (values[position] != selected) onSelected(values[position])
        }
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}

/** Debug row: picks the perks override the app shows instead of the server's values. */
class PerksOverrideView(parent: ViewGroup) : PerksRowView(parent, R.layout.override_item) {
    override fun bind(item: ListItem) {
        if (item !is PerksOverrideItem) return
        text(R.id.override_label).setText(R.string.perks_override_label)
        val subject = item.perksOverrideSubject
        bindOverrideSpinner(findViewById(R.id.override_spinner), PerksOverrideConfig.values(), subject.value) { subject.value = it }
    }
}
