package xi

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture from a URL into an image view (Glide). */
object ImageLoader {
    fun load(url: String, imageView: ImageView) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host.
        Glide.with(imageView).load(url).into(imageView)
    }
}
