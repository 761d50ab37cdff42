package k7

import android.view.View
import androidx.fragment.app.Fragment
import com.elnobex.account.OpenLoginAction
import navigation.DeepLinks

/** The account tab's sign-in button: opens the login screen for a result. */
class AccountClickListener(private val fragment: Fragment) : View.OnClickListener {
    /**
     * Started from the fragment, so the login result returns to its onActivityResult under
     * OpenLoginAction.REQUEST_CODE.
     */
    override fun onClick(view: View) =
        fragment.startActivityForResult(DeepLinks.intent("auth/auth?type=login"), OpenLoginAction.REQUEST_CODE)
}
