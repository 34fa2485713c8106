/*
 * Formats a double with two decimals and at least one integer digit: 3.14159 gives 3.14, and 0.5
 * gives 0.50.
 */
package org.melsatia.com.utils.number;

import java.text.DecimalFormat;

/*=====================================================================
*类的用途：数字工具类
=======================================================================*/
public class NumberUtil {

    public static String _get_double_two(double number) {
        return new DecimalFormat("######0.00").format(number);
    }

}
