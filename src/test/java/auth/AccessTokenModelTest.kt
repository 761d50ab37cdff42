/*
 * Checks that a token source failing with an IOException yields failed Results, both from
 * fetchAccessToken and, after refresh, from the tokenResults stream, rather than raising an error.
 */
package auth

import io.reactivex.Single
import java.io.IOException
import org.junit.Assert.assertTrue
import org.junit.Test

class AccessTokenModelTest {

    @Test
    fun aFailedTokenFetchIsAResult() {
        val tokens = AccessTokenModel { Single.error(IOException("offline")) }
        assertTrue(tokens.fetchAccessToken().blockingGet().exceptionOrNull() is IOException)
        tokens.refresh()
        assertTrue(tokens.tokenResults().blockingFirst().isFailure)
    }
}
