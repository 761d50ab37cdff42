/*
 * Wraps the inflated camera layout so callers reach its preview, overlay, animation, hint and
 * torch as fields rather than finding them by id. Both inflate overloads end in bind, which looks
 * each view up once, so the fields stay fixed for the binding's life.
 */
package vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.elnobex.camerax.R
import com.elnobex.camerax.ui.camerax.GraphicOverlayX
import ei.requireChild

/** View binding of res/layout/generic_camera_x_fragment.xml: the camera preview, its overlay, the search animation and the torch. */
class GenericCameraXFragmentBinding private constructor(
    private val root: ConstraintLayout,
    @JvmField val cameraContainer: View,
    @JvmField val viewFinder: PreviewView,
    @JvmField val imagePreview: GraphicOverlayX<GraphicOverlayX.Graphic>,
    @JvmField val progressAnimation: LottieAnimationView,
    @JvmField val hint: TextView,
    @JvmField val torch: ImageView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * No parent and no attaching, so the caller must add getRoot() to its own view hierarchy.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.generic_camera_x_fragment, parent, attachToParent))

        /**
         * The root must be a ConstraintLayout or the cast throws. Each child is found with
         * requireChild under its id, typed by the matching constructor parameter.
         */
        @JvmStatic
        fun bind(view: View) = GenericCameraXFragmentBinding(view as ConstraintLayout, view.requireChild(R.id.camera_container),
            view.requireChild(R.id.view_finder), view.requireChild(R.id.image_preview), view.requireChild(R.id.progress_animation),
            view.requireChild(R.id.hint), view.requireChild(R.id.torch))
    }
}
