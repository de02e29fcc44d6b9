/*
 * Each test gives AccountUtils three inputs: one accepted and two rejected, or for the blank check
 * two rejected and one accepted.
 */
package com.obralia.biuapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The e-mail and password rules that Login and Register check before they send anything. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountUtilsTest {

    @Test
    public void emailRule() {
        assertTrue(AccountUtils.isEmailAddress("anna.berg@mail.example"));
        // A domain without a dot is refused, as is a leading dot before the @.
        assertFalse(AccountUtils.isEmailAddress("anna.berg@mail"));
        assertFalse(AccountUtils.isEmailAddress(".anna@mail.example"));
    }

    @Test
    public void passwordRule() {
        assertTrue(AccountUtils.isValidPassword("abc123"));
        // A four-character mix of letters and digits is refused, and so are eight letters alone,
        // while "abc123" passes.
        assertFalse(AccountUtils.isValidPassword("ab12"));
        assertFalse(AccountUtils.isValidPassword("abcdefgh"));
    }

    @Test
    public void emptyField() {
        // Spaces alone count as blank, the same as the empty string.
        assertFalse(AccountUtils.isNotBlank(""));
        assertFalse(AccountUtils.isNotBlank("   "));
        assertTrue(AccountUtils.isNotBlank("a"));
    }
}
