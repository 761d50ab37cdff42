package oh

import android.widget.RadioGroup
import com.elnobex.account.R
import com.elnobex.account.SettingsActivity

/** The log level buttons: debug 3, info 4, warn 5, error 6 (Android's log priorities). */
class SettingsCheckedChangeListener(private val activity: SettingsActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val level = when (checkedId) {
            R.id.debug_rg -> 3
            R.id.info_rg -> 4
            R.id.warn_rg -> 5
            R.id.error_rg -> 6
            else -> return
        }
        activity.viewModel.setLogLevel(level)
    }
}
