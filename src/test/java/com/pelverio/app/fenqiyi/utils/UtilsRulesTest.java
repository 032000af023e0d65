/*
 * Pins down the ID number check and the masking and formatting helpers that the screens rely on,
 * using fixed inputs and expected outputs.
 */
package com.pelverio.app.fenqiyi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the screens rest on: ID number validation and the masks and formats of StringUtils.
 */
public class UtilsRulesTest {
    @Test
    public void idCardRules() {
        assertTrue(IDCardUtils.IDCardValidate("110101199003071233"));
        // A lowercase x is accepted as the check character.
        assertTrue(IDCardUtils.IDCardValidate("11010519491231002x"));
        assertFalse("wrong check digit", IDCardUtils.IDCardValidate("110101199003071234"));
        // The check character fits, but 30 February 1990 is no date.
        assertFalse("30 February", IDCardUtils.IDCardValidate("110101199002301236"));
        assertFalse("future birth", IDCardUtils.IDCardValidate("110101299901011230"));
        assertFalse("before 1900", IDCardUtils.IDCardValidate("110101189901011233"));
        assertFalse("17 chars", IDCardUtils.IDCardValidate("11010119900307123"));
        assertFalse("X inside", IDCardUtils.IDCardValidate("1101011990030712X3"));
    }

    @Test
    public void stringMasks() {
        assertEquals("138****5678", StringUtils.changPhoneNumber("13812345678"));
        // A number not 11 characters long comes back unmasked.
        assertEquals("1381234", StringUtils.changPhoneNumber("1381234"));
        assertEquals("", StringUtils.changPhoneNumber(""));
        assertEquals("张**", StringUtils.changName("张三丰"));
        // Keeps the first four and last four characters and masks the ten between.
        assertEquals("1101**********1233", StringUtils.changIdcard("110101199003071233"));
    }

    @Test
    public void stringFormats() {
        assertEquals("200,000", StringUtils.formatNumber("200000"));
        assertEquals("50,000", StringUtils.formatNumber("50000"));
        assertEquals("1,234,567.5", StringUtils.formatNumber("1234567.5"));
        assertEquals("100 B", StringUtils.formatFileSize(100));
        // 524288 bytes show as KB and 1572864 (1.5 × 1048576) as MB, each with two decimals.
        assertEquals("512.00 KB", StringUtils.formatFileSize(512 * 1024));
        assertEquals("1.50 MB", StringUtils.formatFileSize(1572864));
    }
}
