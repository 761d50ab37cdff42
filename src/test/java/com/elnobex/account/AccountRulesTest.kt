/*
 * Checks three input rules with no screen involved: the password checker's messages, the wallet
 * row's content comparison, and the profile field checker by field index. The symbol rule depends
 * on a remote config value that the test sets partway through, and the checker picks that change
 * up on its next call.
 */
package com.elnobex.account

import cj.CoreAccountItemMyWalletData
import com.elnobex.commons.AppModel
import com.elnobex.getgo.StubServers
import oh.FieldTextConsumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import password.PasswordRuleChecker

@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val stubs = StubServers()

    @After
    fun stopTheStub() = stubs.stop()

    @Test
    fun aNewPasswordMeetsEveryRuleAndASymbolWhenTheSettingAsks() {
        val broken = { password: String -> PasswordRuleChecker.ruleBroken(password) }
        // Each password breaks exactly one rule, so each message pins down one check; eight
        // characters is enough, since "Abcdefg1" passes.
        assertEquals("Use at least 8 characters", broken("Ab1"))
        assertEquals("Use a lower-case letter", broken("ABCDEFG1"))
        assertEquals("Use an upper-case letter", broken("abcdefg1"))
        assertEquals("Use a number", broken("Abcdefgh"))
        assertEquals(null, broken("Abcdefg1"))
        // With a second argument, the checker also compares the two passwords.
        assertEquals("The passwords don't match", PasswordRuleChecker.ruleBroken("Abcdefg1", "Abcdefg2"))

        // The setting is a string, and "true" switches the symbol rule on for the rest of the
        // test.
        AppModel.instance.remoteConfig.putString("password_one_symbol_required", "true")
        assertEquals("Use a symbol", broken("Abcdefg1"))
        assertEquals(null, broken("Abcdefg1!"))
    }

    @Test
    fun theWalletRowComparesItsTextsWithTheNewRows() {
        val row = CoreAccountItemMyWalletData("My Wallet", "Your card and gift cards", {})
        // The click lambdas are different objects, yet the rows compare equal, so only the texts
        // are compared.
        assertTrue(row.areContentsTheSame(CoreAccountItemMyWalletData("My Wallet", "Your card and gift cards", {})))
        assertFalse(row.areContentsTheSame(CoreAccountItemMyWalletData("My Wallet", "2 gift cards", {})))
    }

    @Test
    fun profileFieldsNeedNamesAndACompletePhoneNumber() {
        // Index 0 is the phone field. Empty is allowed, and a formatted number with 10 digits
        // passes, so punctuation does not count toward the length.
        assertEquals(null, FieldTextConsumer.error(0, ""))
        assertEquals(null, FieldTextConsumer.error(0, "(412) 555-0142"))
        assertEquals("Enter a 10-digit phone number", FieldTextConsumer.error(0, "555-0142"))
        // A name that is only a space counts as missing.
        assertEquals("Enter your first name", FieldTextConsumer.error(1, " "))
        assertEquals("Enter your last name", FieldTextConsumer.error(2, ""))
        assertEquals(null, FieldTextConsumer.error(2, "Park"))
    }
}
