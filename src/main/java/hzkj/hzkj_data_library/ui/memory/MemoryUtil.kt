package hzkj.hzkj_data_library.ui.memory

import java.io.File

object MemoryUtil {

    /**
     * Total RAM in whole GB, rounded up, read from /proc/meminfo; 0 when it cannot be read.
     */
    @JvmStatic
    fun getTotalRam(): Int {
        return try {
            val line = File("/proc/meminfo").readLines().first { it.startsWith("MemTotal:") }
            val kb = line.replace(Regex("[^0-9]"), "").toLong()
            Math.ceil(kb / (1024.0 * 1024.0)).toInt()
        } catch (e: Exception) {
            0
        }
    }
}
