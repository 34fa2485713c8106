package hzkj.hzkj_data_library.ui.number

import java.math.BigDecimal

class NumberFormatUtil {

    /**
     * Money text with one decimal, rounded half up: 12.345 gives "12.3", 3 gives "3.0".
     */
    fun _format_double_1(_number: Double): String? {
        if (_number.isNaN() || _number.isInfinite()) return null
        return BigDecimal(_number.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()
    }
}
