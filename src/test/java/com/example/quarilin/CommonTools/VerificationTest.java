package com.example.quarilin.CommonTools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificationTest {

    @Test
    public void idCardNumbers() {
        assertTrue(Verification.isIdCard("110105491231002"));
        assertTrue(Verification.isIdCard("110101199003074477"));
        assertTrue(Verification.isIdCard("11010519491231002X"));
        assertFalse(Verification.isIdCard("110101199003074478"));
        assertFalse(Verification.isIdCard("110105194912310020"));
        assertFalse(Verification.isIdCard("11010519900307447"));
    }
}
