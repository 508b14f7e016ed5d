/*
 * Checks Verification.isIdCard on 15- and 18-character numbers, with accepted and rejected cases
 * side by side.
 */
package com.example.quarilin.CommonTools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificationTest {

    @Test
    public void idCardNumbers() {
        // The 15-character form is accepted as well as the 18-character one.
        assertTrue(Verification.isIdCard("110105491231002"));
        assertTrue(Verification.isIdCard("110101199003074477"));
        // A final X is accepted.
        assertTrue(Verification.isIdCard("11010519491231002X"));
        assertFalse(Verification.isIdCard("110101199003074478"));
        assertFalse(Verification.isIdCard("110105194912310020"));
        // Seventeen characters is neither accepted length.
        assertFalse(Verification.isIdCard("11010519900307447"));
        // the birth date the number carries must be a real day, not after today
        assertFalse(Verification.isIdCard("440106198513327714"));
        assertFalse(Verification.isIdCard("123456789012345"));
        // A birth date in the future is rejected.
        assertFalse(Verification.isIdCard("110101203001010014"));
        assertTrue(Verification.isIdCard("110101200002290018"));
        assertFalse(Verification.isIdCard("110101190002290011"));
    }
}
