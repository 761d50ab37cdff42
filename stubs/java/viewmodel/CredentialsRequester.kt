// Stand-in for the saved-credentials (Smart Lock) sign-in service, which can't be had here: no
// credentials are ever saved, so every request ends in its failure callback.
package viewmodel

import com.elnobex.commons.ui.GetGoBaseViewModel

/** Asks the credentials service for the user's saved sign-in. */
class CredentialsRequester {
    fun requestCredentials(viewModel: GetGoBaseViewModel, onSuccess: () -> Unit, onFailure: () -> Unit) = onFailure()
}
