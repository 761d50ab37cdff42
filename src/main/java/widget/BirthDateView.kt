package widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.threeten.bp.LocalDate
import util.DateHelper

/** A birth date field, typed as MM/DD/YYYY and read as an ISO date. */
class BirthDateView(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {
    private val field = TextInputEditText(getContext()).apply {
        inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
    }

    init {
        hint = "Birth date (MM/DD/YYYY)"
        addView(field)
    }

    /**
     * [date] is shown as given. Only MM/DD/YYYY text reads back as a date, so an ISO text set here
     * fails validation. Today and later dates are rejected too, because isBefore is strict.
     */
    fun setDate(date: String) = field.setText(date)

    /** The date typed, as yyyy-MM-dd; null when no past date is typed. */
    fun getISODate(): String? = DateHelper.parseLocal(field.text.toString())?.takeIf { it.isBefore(LocalDate.now()) }?.toString()

    /** Whether a past date is typed; if not, the field says so. */
    fun validate(): Boolean = (getISODate() != null).also { error = if (it) null else "Provide your birth date as MM/DD/YYYY" }
}
