/*
 * Pins WKStringUtil's input checks, masking, price formatting and paging rules with fixed inputs;
 * each test is a set of independent assertions with no shared state.
 */
package com.milanix.epwk_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input and display rules the account, finance and list screens rest on. */
public class WKStringUtilTest {

    @Test
    public void phoneAndSafeCodeChecks() {
        assertTrue(WKStringUtil.checkPhone("13812345678"));
        // A mobile number whose second digit is 2 is refused, and so are ten and twelve digits,
        // while 138 followed by eight digits passes.
        assertFalse(WKStringUtil.checkPhone("12812345678"));
        assertFalse(WKStringUtil.checkPhone("1381234567"));
        assertFalse(WKStringUtil.checkPhone("138123456789"));
        // Exactly six digits pass; a letter or a seventh digit is refused.
        assertTrue(WKStringUtil.checkSafeCode("042917"));
        assertFalse(WKStringUtil.checkSafeCode("04291a"));
        assertFalse(WKStringUtil.checkSafeCode("0429171"));
        assertTrue(WKStringUtil.checkEmail("a.b@mail.example.com"));
        assertFalse(WKStringUtil.checkEmail("a.b@mail"));
    }

    @Test
    public void maskingKeepsOnlyTheAgreedParts() {
        // For the phone, the first three and last four digits are kept; for the name, the first
        // character; for the card, the last four digits in groups; for the ID, the first and last
        // four characters; for the email, two characters before @.
        assertEquals("138****5678", WKStringUtil.encryptPhoneNum("13812345678"));
        assertEquals("张**", WKStringUtil.encryptReanName("张三丰"));
        assertEquals("**** **** **** 4321", WKStringUtil.encryptBankNum("6222020200004321"));
        assertEquals("3*************001X", WKStringUtil.encryptIdCARD("35020319900101001X"));
        assertEquals("ab****@x.com", WKStringUtil.encryptEmail("abcdef@x.com"));
    }

    @Test
    public void pricesAndPaging() {
        // 12.345 rounds up to 12.35, an integer gains ".00", and text that is not a number gives
        // 0.00.
        assertEquals("12.35", WKStringUtil.decodePriceP2("12.345"));
        assertEquals("7.00", WKStringUtil.decodePriceP2("7"));
        assertEquals("0.00", WKStringUtil.decodePriceP2("免费"));
        // For these pairs the two paging checks answer in opposite ways: a full page of 10 out of
        // 10 is false for canLoadMore but true for canLoadMoreEx.
        assertTrue(WKStringUtil.canLoadMore(9, 10));
        assertFalse(WKStringUtil.canLoadMore(10, 10));
        assertTrue(WKStringUtil.canLoadMoreEx(10, 10));
        assertFalse(WKStringUtil.canLoadMoreEx(7, 10));
    }
}
