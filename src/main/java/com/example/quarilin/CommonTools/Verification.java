package com.example.quarilin.CommonTools;

/**
 * 证件号码校验
 */
public class Verification {

    /** 18位身份证前17位的加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模11对应的校验码（ISO 7064 MOD 11-2） */
    private static final String CHECK = "10X98765432";

    /**
     * 身份证号码：15位数字，或17位数字加与其相符的校验码（0-9或X）
     * @param idCard 证件号码
     * @return 合法返回true
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK.charAt(sum % 11) == idCard.charAt(17);
    }
}
