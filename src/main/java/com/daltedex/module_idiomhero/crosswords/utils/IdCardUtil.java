package com.daltedex.module_idiomhero.crosswords.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Rules of the real-name check on the mainland 18-digit resident ID: 6 digits of region, the
 * birthday as yyyyMMdd, 3 digits of sequence (odd for men, even for women) and a check character
 * (ISO 7064 MOD 11-2: 0-9 or X).
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private static final Pattern ID_PATTERN = Pattern.compile("[1-9]\\d{16}[0-9Xx]");
    // Chinese characters, with "·" between the parts of a transcribed name, 2 to 15 in all.
    private static final Pattern NAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");

    private static final int ADULT_AGE = 18;
    /** Minors may not play from 22:00 to 08:00. */
    private static final int LIMIT_START_HOUR = 22;
    private static final int LIMIT_END_HOUR = 8;

    public static boolean checkName(String name) {
        return name.length() >= 2 && name.length() <= 15 && NAME_PATTERN.matcher(name).matches();
    }

    /**
     * True for an 18-character ID whose birthday is a real past date and whose last character is
     * the check character of the first 17 digits.
     */
    public static boolean isIdCard(String idCard) {
        if (!ID_PATTERN.matcher(idCard).matches()) {
            return false;
        }
        Date birthday = parseDate(getBirthdayByIdCard(idCard));
        if (birthday == null || birthday.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * The birthday in the ID as "yyyyMMdd".
     */
    public static String getBirthdayByIdCard(String idCard) {
        return idCard.substring(6, 14);
    }

    /**
     * 1 for a man, 2 for a woman (the 17th digit is odd for men).
     */
    public static int getGenderByIdCard(String idCard) {
        return (idCard.charAt(16) - '0') % 2 == 1 ? 1 : 2;
    }

    /**
     * True when the holder born on birthday ("yyyyMMdd") is 18 or older today.
     */
    public static boolean isAdult(String birthday) {
        Calendar adultDay = Calendar.getInstance();
        adultDay.setTime(parseDate(birthday));
        adultDay.add(Calendar.YEAR, ADULT_AGE);
        return !adultDay.after(Calendar.getInstance());
    }

    /**
     * True in the night hours closed to minors, 22:00 to 08:00 local time.
     */
    public static boolean isLimitTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= LIMIT_START_HOUR || hour < LIMIT_END_HOUR;
    }

    private static Date parseDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }
}
