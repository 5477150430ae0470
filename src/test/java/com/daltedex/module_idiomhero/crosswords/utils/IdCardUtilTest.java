/*
 * Checks the rules for 18-character ID numbers. These are the check character, a birth date that
 * exists and is not in the future, and the birthday and gender read from the number. The adult
 * test and the name format are checked too.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdCardUtilTest {

    @Test
    public void idCheckDigitBirthdayAndGender() {
        assertTrue(IdCardUtil.isIdCard("11010519491231002X"));
        // A lowercase x passes like X.
        assertTrue(IdCardUtil.isIdCard("11010519491231002x"));
        // 2000-02-29 is a real leap day.
        assertTrue(IdCardUtil.isIdCard("440301200002291237"));
        // wrong check character
        assertFalse(IdCardUtil.isIdCard("110105194912310021"));
        // right check characters, but 2001-02-29 does not exist and 2999 is to come
        assertFalse(IdCardUtil.isIdCard("440301200102291234"));
        assertFalse(IdCardUtil.isIdCard("110105299901010014"));
        // A 17-character number is rejected.
        assertFalse(IdCardUtil.isIdCard("11010519491231002"));

        assertEquals("19491231", IdCardUtil.getBirthdayByIdCard("11010519491231002X"));
        // Gender follows the parity of the 17th digit: 2 here is even, giving 2, while 3 in the
        // next number is odd, giving 1.
        assertEquals(2, IdCardUtil.getGenderByIdCard("11010519491231002X"));
        assertEquals(1, IdCardUtil.getGenderByIdCard("440301200002291237"));
    }

    @Test
    public void adultFromTheEighteenthBirthday() {
        // Locale.US keeps the digits ASCII, matching the ID format.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -18);
        // Exactly 18 years ago today counts as adult; one day later does not.
        assertTrue(IdCardUtil.isAdult(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(IdCardUtil.isAdult(format.format(day.getTime())));
    }

    @Test
    public void nameIsTwoToFifteenChineseCharacters() {
        // Two Chinese characters pass, and a middle dot may join parts of a name.
        assertTrue(IdCardUtil.checkName("张三"));
        assertTrue(IdCardUtil.checkName("阿卜杜拉·买买提"));
        // A single character, Latin letters, a digit or a leading dot fail.
        assertFalse(IdCardUtil.checkName("张"));
        assertFalse(IdCardUtil.checkName("Zhang San"));
        assertFalse(IdCardUtil.checkName("张三1"));
        assertFalse(IdCardUtil.checkName("·张三"));
    }
}
