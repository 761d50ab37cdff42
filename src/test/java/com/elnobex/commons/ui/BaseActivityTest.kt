/*
 * Drives HelpActivity through behaviour it gets from its base activity. It checks that the list is
 * shown, that the screen the view model asks for is started, that a view-model message appears in
 * a bottom sheet, and that the update-ready snackbar appears. After each step the main looper is
 * idled, so posted work and observers run before the assertions.
 */
package com.elnobex.commons.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.account.HelpActivity
import com.elnobex.account.LegalActivity
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun anActivityShowsItsListAndWhatItsViewModelAsksFor() {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.binding.helpItems
        // Three top-level rows; the third one contains a nested RecyclerView of menu items.
        assertEquals(3, list.adapter!!.itemCount)

        // a menu row's tap asks the view model to open another screen, which the activity starts
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val group = (list.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup).findViewById<RecyclerView>(com.elnobex.account.R.id.items)
        group.measure(0, 0)
        group.layout(0, 0, 1080, 1920)
        group.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity is the intent the activity launched; its data is the contact-us deep
        // link.
        assertEquals("sampleapp://app.example/account/contactus", shadowOf(activity).nextStartedActivity.dataString)

        activity.viewModel.showMessage(Message.info(header = "Saved", message = "Your profile was saved."))
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the most recently shown dialog, which is the bottom sheet
        // holding the message.
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.isShowing)
        assertEquals("Your profile was saved.", dialog.findViewById<TextView>(com.elnobex.commons.core.R.id.message)!!.text.toString())

        activity.showUpdateReadySnackbar()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findViewById<TextView>(MaterialR.id.snackbar_text))
    }
}
