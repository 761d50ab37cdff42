package xi

import android.net.Uri

/** Something that acts on a deep link handed to it (a screen's view model). */
interface DeepLinkHandler {
    /**
     * The uri may be null, so an implementation must cope with having no link.
     */
    fun handleUri(uri: Uri?)
}
