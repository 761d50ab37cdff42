package util

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import org.threeten.bp.format.ResolverStyle

/** Dates as the forms show them (MM/DD/YYYY) and as the API sends them (ISO, yyyy-MM-dd...). */
object DateHelper {
    /**
     * The pattern uses uuuu because under STRICT resolving yyyy would also need an era. STRICT
     * also rejects impossible days such as 02/30.
     */
    private val LOCAL = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT)

    /** The date an ISO text starts with; null when it is no date. */
    fun toDateTime(iso: String): LocalDate? = try {
        // Only the first ten characters are read, so any time after the yyyy-MM-dd part is
        // ignored.
        LocalDate.parse(iso.take(10))
    } catch (e: DateTimeParseException) {
        null
    }

    fun formatLocal(date: LocalDate?): String? = date?.format(LOCAL)

    /** The date a form's MM/DD/YYYY text holds; null when it holds none. */
    fun parseLocal(text: String): LocalDate? = try {
        LocalDate.parse(text.trim(), LOCAL)
    } catch (e: DateTimeParseException) {
        null
    }
}
