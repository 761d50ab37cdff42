/*
 * Holds one issued card's number, PIN, status, activation and balance amounts with their
 * timestamps. It turns the time of the last balance check into a readable age label.
 */
package com.elnobex.wallet.model

import com.elnobex.commons.core.Money
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

data class CardSettlement(
    val cardNumber: String,
    val cardPin: String?,
    val cardStatus: String?,
    val activationAmount: Money,
    val activatedOn: LocalDateTime,
    val balance: Money,
    val balanceLastCheck: LocalDateTime,

    val barcodeValue: String? = null,
    val balanceAvaiableFlag:Boolean? = null
) : Serializable {

    /**
     * The when branches overlap at 2 and 126, and the first matching branch wins. So 2 minutes
     * reads "few seconds ago" and 126 reads "126 minutes ago". A check time later than the current
     * UTC time gives a negative difference and falls through to the else label.
     */
    val balanceLastCheckFormatted: String
        get() {
            val utcNow = LocalDateTime.now(ZoneOffset.UTC)
            val diffBetweenMinutes = Duration.between(balanceLastCheck, utcNow).toMinutes()

            return when (diffBetweenMinutes) {
                in 0..2 -> "Updated few seconds ago"
                in 2..126 -> "Updated $diffBetweenMinutes minutes ago"
                in 126..2880 -> {
                    val diffHours = TimeUnit.MINUTES.toHours(diffBetweenMinutes)
                    "Updated $diffHours hours ago"
                }
                in 2881..89280 -> {
                    // Whole days are truncated, so 3000 minutes gives 2 days.
                    val diffDays = TimeUnit.MINUTES.toDays(diffBetweenMinutes)
                    "Updated $diffDays days ago"
                }
                in 89281..1555200 -> {
                    // Months count as whole 30-day blocks: 100000 minutes is 69 days, which gives
                    // 2 months.
                    val diffMonths = TimeUnit.MINUTES.toDays(diffBetweenMinutes) / 30
                    "Updated $diffMonths months ago"
                }
                else -> "Updated long time ago"
            }
        }


}
