package viewmodel

import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.UnauthorizedAuthHandler

/**
 * What follows a saved-credentials request: [outcome] 0 (credentials found) ends the sign-in
 * again; 1 (none) asks the user to sign in again.
 */
class CredentialCallback(
    private val handler: UnauthorizedAuthHandler,
    private val viewModel: GetGoBaseViewModel,
    private val whichFailed: String,
    private val outcome: Int
) : () -> Unit {
    override fun invoke() {
        // Any outcome other than 0, not only 1, shows the dialog. Outcome 0 only clears
        // reauthInProgress.
        if (outcome == 0) handler.reauthInProgress = false else handler.showRelogoutDialog(viewModel, whichFailed)
    }
}
