/*
 * Binds the deep link test screen: a switch, the URL input and run button, the result text and the
 * examples list. bind finds every child under the root and passes them to the private constructor.
 * The inflate overloads lead to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnobex.account.R
import com.google.android.material.textfield.TextInputLayout
import ei.requireChild

/** View binding of res/layout/deep_link_test.xml: the deep link to run, its result and the examples. */
class DeepLinkTestBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val prodswitch: SwitchCompat,
    @JvmField val textInputLayout: TextInputLayout,
    @JvmField val urlEditText: EditText,
    @JvmField val runButton: Button,
    @JvmField val resultText: TextView,
    @JvmField val examplesList: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.deep_link_test, parent, attachToParent))

        /**
         * The seven arguments follow the constructor's order, and the root cast throws
         * ClassCastException unless the view is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = DeepLinkTestBinding(view as LinearLayout, view.requireChild(R.id.prodswitch), view.requireChild(R.id.text_input_layout), view.requireChild(R.id.url_edit_text), view.requireChild(R.id.run_button), view.requireChild(R.id.result_text), view.requireChild(R.id.examples_list))
    }
}
