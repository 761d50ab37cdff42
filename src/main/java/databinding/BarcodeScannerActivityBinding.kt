/*
 * Binds the barcode scanner screen: the camera frame plus two panels, each wrapped in its own
 * small binding. bind casts the root to FrameLayout, finds the camera view, and builds the two
 * panel bindings from the ui_panel and control_panel views. Each panel binding then finds its own
 * children under that panel view, not under the whole screen.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnobex.camerax.R
import ei.requireChild

/** View binding of res/layout/barcode_scanner_activity.xml: the camera frame with its top and bottom panels. */
class BarcodeScannerActivityBinding private constructor(
    private val root: FrameLayout,
    @JvmField val cameraView: FrameLayout,
    @JvmField val uiPanel: UiPanelBinding,
    @JvmField val controlPanel: ControlPanelBinding,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.barcode_scanner_activity, parent, attachToParent))

        /**
         * The panels are constructed inside this call, so their child lookups also happen here,
         * and ids such as camera_close must sit under ui_panel itself.
         */
        @JvmStatic
        fun bind(view: View) = BarcodeScannerActivityBinding(view as FrameLayout, view.requireChild(R.id.camera_view),
            UiPanelBinding(view.requireChild(R.id.ui_panel)), ControlPanelBinding(view.requireChild(R.id.control_panel)))
    }
}

/** The scanner's top panel: close, title and instructions. */
class UiPanelBinding(private val root: View) : ViewBinding {
    /**
     * Looked up under the panel's root while the panel binding is constructed, so these ids are
     * searched only inside ui_panel.
     */
    @JvmField val cameraClose: ImageView = root.requireChild(R.id.camera_close)
    @JvmField val cameraTitle: TextView = root.requireChild(R.id.camera_title)
    @JvmField val infoPanel: View = root.requireChild(R.id.info_panel)
    @JvmField val infoPanelText: TextView = root.requireChild(R.id.info_panel_text)

    override fun getRoot() = root
}

/** The scanner's bottom panel (card mode): the code read, whether it is valid, and the button that ends the scan. */
class ControlPanelBinding(@JvmField val container: View) : ViewBinding {
    /**
     * Searched only under the container view, so these ids must lie inside control_panel.
     */
    @JvmField val codeCardInfo: TextView = container.requireChild(R.id.code_card_info)
    @JvmField val validCode: ImageView = container.requireChild(R.id.valid_code)
    @JvmField val searchButton: Button = container.requireChild(R.id.search_button)

    /**
     * The root here is the container field itself, which stays public.
     */
    override fun getRoot() = container
}
