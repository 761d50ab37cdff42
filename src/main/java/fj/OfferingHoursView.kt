package fj

import android.content.Context
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.recycler.item.OfferingHoursItem
import com.elnobex.model.location.Hour
import xi.ListItem

/** A store offering's hours: its label, one line per day, and its telephone numbers. */
class OfferingHoursView(context: Context) : ListRowView(context, R.layout.offering_hours_item) {
    override fun bind(item: ListItem) {
        if (item !is OfferingHoursItem) return
        text(R.id.offering_hours_label).text = item.label
        // weeklyHours wins. Otherwise the store's weekly hours are used, and with neither the text
        // is empty.
        text(R.id.offering_hours_text).text = hoursText(item.weeklyHours ?: item.storeHours?.weekly.orEmpty())
        // Numbers with no display text are left out.
        val phones = item.telephoneNumbers.mapNotNull { it.displayNumber }
        text(R.id.offering_hours_phones).apply {
            text = phones.joinToString("\n")
            // With no phones, the field is hidden.
            visibility = if (phones.isEmpty()) GONE else VISIBLE
        }
    }

    companion object {
        /** One line per day, e.g. "Mon: 7:00 AM - 10:00 PM"; a day closed or open all day says so. */
        fun hoursText(hours: List<Hour>) = hours.joinToString("\n") {
            "${it.dayAbbreviated ?: it.label}: " + when {
                // Closed is checked before open all day, so a day flagged both shows Closed. Null
                // flags fall through to hoursDisplay, and a day with no abbreviation shows its
                // label.
                it.isClosedAllDay == true -> "Closed"
                it.isOpenedAllDay == true -> "Open 24 hours"
                else -> it.hoursDisplay
            }
        }
    }
}
