package v0

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * The app's dates: the API's ISO dates (yyyy-MM-dd, a time after them is ignored) and the dates
 * people type (MM/dd/yyyy).
 */
object DateFormats {
    /**
     * The default smart resolver clamps 02/30 to the month's last day rather than failing, but
     * 02/32 still fails.
     */
    private val display = DateTimeFormatter.ofPattern("MM/dd/yyyy")

    /** The date [text] names, in either form; null when it names none. */
    @JvmStatic
    fun parse(text: String): LocalDate? = try {
        // A slash selects the typed form; anything else is read as ISO, first ten characters only.
        if (text.contains('/')) LocalDate.parse(text.trim(), display) else LocalDate.parse(text.trim().take(10))
    } catch (e: DateTimeParseException) {
        null
    }

    /** The API's form of [date]. */
    @JvmStatic
    fun format(date: LocalDate?): String? = date?.toString()

    /** The form people read [date] in. */
    @JvmStatic
    fun toDisplayDate(date: LocalDate?): String? = date?.format(display)
}
