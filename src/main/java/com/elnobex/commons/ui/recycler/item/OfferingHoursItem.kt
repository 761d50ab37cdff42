package com.elnobex.commons.ui.recycler.item

import android.view.View
import android.view.ViewGroup
import com.elnobex.model.location.Hour
import com.elnobex.model.location.Hours
import com.elnobex.model.location.TelephoneNumber
import fj.OfferingHoursView
import xi.ListItem

/**
 * Represents a list item with a label, store hours, weekly hours and telephone numbers
 */
data class OfferingHoursItem(val label: String,
                             val storeHours: Hours?,
                             val weeklyHours: List<Hour>?,
                             val telephoneNumbers: List<TelephoneNumber>,
                             override val uniqueId: String = "OfferingHoursItem$label",
                             override val areContentsTheSame: (ListItem) -> Boolean = { it is OfferingHoursItem && label == it.label
                                                                                        && storeHours == it.storeHours && weeklyHours == it.weeklyHours
                                                                                        && telephoneNumbers == it.telephoneNumbers },
                             override val viewProvider: (ViewGroup) -> View = { OfferingHoursView(it.context) }) : ListItem()
