package oh

import android.util.Log
import android.widget.RadioGroup
import com.elnobex.account.R
import com.elnobex.account.SettingsActivity

/** The log level buttons: debug, info, warn and error, as Android's log priorities. */
class SettingsCheckedChangeListener(private val activity: SettingsActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val level = when (checkedId) {
            R.id.debug_rg -> Log.DEBUG
            R.id.info_rg -> Log.INFO
            R.id.warn_rg -> Log.WARN
            R.id.error_rg -> Log.ERROR
            else -> return
        }
        // The stored level is Android's priority number, e.g. Log.WARN is 5.
        activity.viewModel.setLogLevel(level)
    }
}
