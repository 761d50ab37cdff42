package deeplink

import android.net.Uri

/** Reading the paths of deep links. */
object UriPaths {
    /** Whether the link's path segment at [index] is [segment]. */
    fun segmentEquals(uri: Uri, index: Int, segment: String) = uri.pathSegments.getOrNull(index) == segment
}
