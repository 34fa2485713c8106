package hzkj.hzkj_data_library.ui.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateFormatUtil {

    /**
     * Parses a server date ("yyyy-MM-dd HH:mm:ss", or shorter down to "yyyy-MM-dd"); text that
     * does not parse gives the current time.
     */
    fun _get_date_3(_text: String?): Date {
        if (_text == null) return Date()
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(_text)
            } catch (e: ParseException) {
            }
        }
        return Date()
    }

    /**
     * Chat time label: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    fun _get_time_2(_date: Date): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = _date }
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
            now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return _format(pattern, _date)
    }

    fun _get_time_3(_date: Date): String? = _format("yyyy-MM-dd", _date)

    fun _get_time_4(_date: Date): String = _format("yyyy-MM-dd HH:mm:ss", _date)

    fun _get_time_5(_date: Date): String? = _format("yyyy-MM", _date)

    private fun _format(pattern: String, _date: Date) = SimpleDateFormat(pattern, Locale.CHINA).format(_date)
}
