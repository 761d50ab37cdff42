/*
 * Resets the deep-link test list whenever the switch changes.
 */
package deeplinktest

import android.widget.CompoundButton
import com.elnobex.account.deeplink.DeepLinkTestFragment
import com.elnobex.account.deeplink.ExampleSelectedHandler
import com.elnobex.account.deeplink.LinkExampleItem
import extensions.getItemAdapter

/** The production/staging switch: the examples are listed again for the chosen app. */
class ProdSwitchListener(private val fragment: DeepLinkTestFragment) : CompoundButton.OnCheckedChangeListener {
    /**
     * Reads fragment.examples at the time of the change and wraps each example in a
     * LinkExampleItem, whose selection goes to a new ExampleSelectedHandler for the fragment. It
     * then submits that list to the list's adapter.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        fragment.binding.examplesList.getItemAdapter()
            .submitList(fragment.examples.map { LinkExampleItem(it, onSelected = ExampleSelectedHandler(fragment)) })
}
