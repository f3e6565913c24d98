package com.galvolin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The input rules of the login, register and identity screens. Null means accepted; otherwise the
 * message names the broken rule.
 */
public class VerifyUtilTest {

    @BeforeClass
    public static void setMessages() {
        // ResourceFieldInitializer fills these from the tivic_ strings at init.
        GalvolinString.username_blank = "username_blank";
        GalvolinString.username_format_incorrect = "username_format_incorrect";
        GalvolinString.password_blank = "password_blank";
        GalvolinString.password_format_incorrect = "password_format_incorrect";
        GalvolinString.mobile_blank = "mobile_blank";
        GalvolinString.mobile_format_incorrect = "mobile_format_incorrect";
        GalvolinString.code_blank = "code_blank";
        GalvolinString.code_format_incorrect = "code_format_incorrect";
        GalvolinString.id_card_format_error = "id_card_format_error";
    }

    @Test
    public void usernameTakesLettersOrLettersWithDigitsOrAMobileNumber() {
        assertNull(VerifyUtil.validateUsername("player"));
        assertNull(VerifyUtil.validateUsername("player7"));
        assertNull(VerifyUtil.validateUsername("7player"));
        assertNull(VerifyUtil.validateUsername("13800000000"));
        assertNull(VerifyUtil.validateUsername(" 13800000000"));
        assertEquals("username_blank", VerifyUtil.validateUsername(null));
        assertEquals("username_blank", VerifyUtil.validateUsername("   "));
        assertEquals("username_format_incorrect", VerifyUtil.validateUsername("12345"));
        assertEquals("username_format_incorrect", VerifyUtil.validateUsername("play_er"));
        assertEquals("username_format_incorrect", VerifyUtil.validateUsername(" player1"));
    }

    @Test
    public void passwordTakesSixToThirtyTwoLettersOrDigits() {
        assertNull(VerifyUtil.validatePassword("abc123"));
        assertNull(VerifyUtil.validatePassword("A1b2C3d4E5f6G7h8I9j0K1l2M3n4O5p6"));
        assertEquals("password_blank", VerifyUtil.validatePassword(null));
        assertEquals("password_blank", VerifyUtil.validatePassword("  "));
        assertEquals("password_format_incorrect", VerifyUtil.validatePassword("abc12"));
        assertEquals("password_format_incorrect", VerifyUtil.validatePassword("A1b2C3d4E5f6G7h8I9j0K1l2M3n4O5p6q"));
        assertEquals("password_format_incorrect", VerifyUtil.validatePassword("abc 123"));
        assertEquals("password_format_incorrect", VerifyUtil.validatePassword("abc123!"));
    }

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertNull(VerifyUtil.validateMobileNumber("13800000000"));
        assertNull(VerifyUtil.validateMobileNumber(" 13800000000 "));
        assertEquals("mobile_blank", VerifyUtil.validateMobileNumber(null));
        assertEquals("mobile_blank", VerifyUtil.validateMobileNumber(""));
        assertEquals("mobile_format_incorrect", VerifyUtil.validateMobileNumber("23800000000"));
        assertEquals("mobile_format_incorrect", VerifyUtil.validateMobileNumber("1380000000"));
        assertEquals("mobile_format_incorrect", VerifyUtil.validateMobileNumber("138000000001"));
    }

    @Test
    public void verificationCodeIsExactlySixDigits() {
        assertNull(VerifyUtil.validateVerificationCode("012345"));
        assertEquals("code_blank", VerifyUtil.validateVerificationCode(null));
        assertEquals("code_blank", VerifyUtil.validateVerificationCode(" "));
        assertEquals("code_format_incorrect", VerifyUtil.validateVerificationCode("12345"));
        assertEquals("code_format_incorrect", VerifyUtil.validateVerificationCode("123456 "));
        assertEquals("code_format_incorrect", VerifyUtil.validateVerificationCode("12a456"));
    }

    @Test
    public void idCardNumberIsEighteenDigitsOrSeventeenAndX() {
        assertNull(VerifyUtil.validateIdCardNumber("110105194912310021"));
        assertNull(VerifyUtil.validateIdCardNumber("11010519491231002X"));
        assertNotNull(VerifyUtil.validateIdCardNumber("11010519491231002x"));
        assertTrue(VerifyUtil.validateIdCardNumber("1101051949123100").endsWith("id_card_format_error"));
        assertNotNull(VerifyUtil.validateIdCardNumber("1101051949123100211"));
    }

    @Test
    public void notEmptyRejectsNullAndBlank() {
        assertEquals(true, VerifyUtil.notEmpty("a"));
        assertEquals(false, VerifyUtil.notEmpty(null));
        assertEquals(false, VerifyUtil.notEmpty(" \t"));
    }
}
