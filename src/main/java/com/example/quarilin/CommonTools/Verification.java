/*
 * Validates resident ID numbers. The 15-digit form only needs a real, non-future birth date. The
 * 18-digit form must also match its weighted check character. Birth date text comes from
 * Transform.countBirth and is parsed strictly.
 */
package com.example.quarilin.CommonTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 证件号码校验
 */
public class Verification {

    /** 18位身份证前17位的加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模11对应的校验码（ISO 7064 MOD 11-2） */
    private static final String CHECK = "10X98765432";

    /**
     * 身份证号码：15位数字，或17位数字加与其相符的校验码（0-9或X），其中的出生日期须是不晚于今天的真实日期
     * @param idCard 证件号码
     * @return 合法返回true
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            return isBirthday(idCard);
        }
        // Only an uppercase X passes as the last character; a lowercase x fails here.
        if (!idCard.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight, and sum % 11 indexes CHECK.
            // Remainder 0 requires a final 1, and remainder 2 requires X.
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK.charAt(sum % 11) == idCard.charAt(17) && isBirthday(idCard);
    }

    /** 号码中的出生日期（15位为19yyMMdd，18位为yyyyMMdd）是真实日期且不晚于今天 */
    private static boolean isBirthday(String idCard) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 or day 30 of February instead
        // of rolling them over.
        format.setLenient(false);
        try {
            // A birth date of today passes, because midnight today is not after the current
            // moment.
            return !format.parse(Transform.countBirth(idCard)).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
