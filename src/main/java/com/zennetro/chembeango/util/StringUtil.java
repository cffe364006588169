/*
 * Formats a double to two decimals, half up, from its Double.toString text, so 2.675 gives "2.68".
 */
package com.zennetro.chembeango.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {
    /**
     * 金额保留两位小数（四舍五入），如 15 -> "15.00"
     */
    public static String getDefaultNumberDigits(double number) {
        return new BigDecimal(Double.toString(number)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
