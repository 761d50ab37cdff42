package xi

import com.elnobex.commons.ui.Message

/**
 * What an activity of the app offers its fragments and view models: the spinner, message dialogs,
 * finishing, and a registry of what may hold back a back press.
 */
interface ActivityHost {
    fun showSpinner(spinnerRequest: SpinnerRequest? = null)

    fun showMessageDialog(it: Message)

    fun finishAfterDelay(time: Long)

    /**
     * Pair each addListener with a removeListener once the listener leaves the screen.
     */
    fun addListener(listener: BackBlockable)

    fun removeListener(listener: BackBlockable)
}
