/*
 * Tests AddressPickerView's manual entry: how fields are validated on confirm, the
 * onValidAddressEntered callback for a complete address, and a street suggestion whose details
 * can't be fetched. A plain Activity hosts the view, and the app theme is set before the view is
 * built so the Material text fields can inflate.
 */
package com.elnobex.commons.ui.addresspicker

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import com.elnobex.commons.R
import com.elnobex.getgo.type
import com.elnobex.getgo.waitFor
import com.elnobex.model.Address
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import places.AddressDataProvider
import places.PlaceAutoComplete

@RunWith(RobolectricTestRunner::class)
class AddressPickerViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun picker(): AddressPickerView {
        activity.setTheme(com.elnobex.getgo.R.style.AppTheme)
        return AddressPickerView(activity, Robolectric.buildAttributeSet().build()).also { activity.setContentView(it) }
    }

    /**
     * Reads a TextInputLayout's error as a string, or null when no error is shown.
     */
    private fun AddressPickerView.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun manualFieldsAreCheckedAndAValidAddressIsHandedOn() {
        val picker = picker()
        var entered: Address? = null
        picker.onValidAddressEntered = { entered = it }

        activity.type(R.id.street, "12 Main St")
        activity.type(R.id.city, "P")
        activity.type(R.id.state, "P")
        activity.type(R.id.zipcode, "152")
        // City, state and zip are too short, so confirm hands on no address and the detail fields
        // stay visible.
        picker.findViewById<View>(R.id.confirm_button).performClick()

        assertNull(entered)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.address_details).visibility)
        assertNull(picker.error(R.id.street_layout))
        // The street passes, while each short field shows the same "invalid" error.
        listOf(R.id.city_layout, R.id.state_layout, R.id.zipcode_layout).forEach { assertEquals("invalid", picker.error(it)) }

        activity.type(R.id.city, "Pittsburgh")
        activity.type(R.id.state, "PA")
        activity.type(R.id.zipcode, "15222")
        activity.type(R.id.suite, "Apt 4")
        // validate returns true and also fires the callback with every field, the suite included.
        assertTrue(picker.validate())
        assertEquals(listOf("12 Main St", "Pittsburgh", "PA", "15222", "Apt 4"), entered!!.run { listOf(street, city, state, zipcode, suite) })
    }

    @Test
    fun aSuggestionPlacesCantFetchLeavesTheFieldsAsTyped() {
        val picker = picker()
        picker.setDataProvider(AddressDataProvider())
        val adapter = (picker.streetField as AutoCompleteTextView).adapter as AddressAutoCompleteAdapter
        // The suggestion list is filled directly, so position 0 exists without any autocomplete
        // query.
        adapter.resultList = arrayListOf(PlaceAutoComplete("place-1", "12 Main St, Pittsburgh, PA"))
        activity.type(R.id.city, "Pittsburgh")

        // Picking the first suggestion starts a detail lookup that shows the progress indicator,
        // and waitFor polls until the indicator is hidden again.
        picker.onItemClick(null, null, 0, 0)
        val progress = picker.findViewById<View>(R.id.progress_indicator)
        waitFor { progress.visibility == View.GONE }
        // The failed lookup leaves the typed city in place, and the address still fails
        // validation.
        assertEquals("Pittsburgh", picker.address!!.city)
        assertFalse(picker.validate())
    }
}
