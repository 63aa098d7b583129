package app.audio

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses and formats dates in `yyyy-MM-dd HH:mm:ss`, ISO-8601 or `yyyy-MM-dd`
 * form, reusing per-thread [SimpleDateFormat] instances.
 */
object DateParser {

    // 复用 SimpleDateFormat，避免每次解析都 new 对象
    val spaceThreadLocal = ThreadLocal.withInitial {
        // Each thread gets its own instance because SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
    }
    val utcMillisThreadLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    val utcThreadLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    val dayThreadLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
    }
    private val offsetMillisThreadLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
    }
    private val offsetThreadLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
    }

    // 本地日期相关 ThreadLocal（有序：优先匹配日期时间，再匹配纯日期）
    val spaceLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
    }
    val isoLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
    }
    val dayLocal = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }
    }

    /** 格式化毫秒时间戳为 "yyyy-MM-dd HH:mm:ss" */
    fun formatMillis(millis: Long): String {
        return spaceThreadLocal.get()!!.format(Date(millis))
    }

    /**
     * Format the current time as `yyyy-MM-dd HH:mm:ss`.
     */
    fun formatNow(): String = spaceThreadLocal.get()!!.format(Date())

    /**
     * 自动检测格式并解析日期。
     * 以 Z 结尾或带 ±HH:MM 偏移 → [parseIsoDate]；其它 → 本地解析器。
     * 返回 Unix 毫秒时间戳，解析失败返回 0L。
     */
    fun parseAutoDate(dateStr: String): Long {
        // 0L doubles as the failure value, so the epoch itself cannot be told apart from a parse
        // failure.
        if (dateStr.isBlank()) return 0L
        // 优先判断是否带时区偏移字段
        val isUtc = dateStr.endsWith('Z')
                || offsetPattern.containsMatchIn(dateStr)
        // The offset check only matches at the very end of the string, for example "+08:00".
        if (isUtc) return parseIsoDate(dateStr)
        // SimpleDateFormat.parse accepts a matching prefix, so the longer patterns go first.
        // Otherwise the day-only format would also match every full timestamp and drop its time.
        return tryParse(dateStr, spaceLocal.get()!!)
            ?: tryParse(dateStr, isoLocal.get()!!)
            ?: tryParse(dateStr, dayLocal.get()!!) ?: 0L
    }

    // 时区偏移 +HH:MM / -HH:MM 检测正则
    val offsetPattern = Regex("[+-]\\d{2}:\\d{2}\$")

    /** 解析日期字符串为 Unix 毫秒时间戳，失败返回 0L */
    fun parseIsoDate(dateStr: String): Long {
        if (dateStr.isBlank()) return 0L
        // The same prefix rule applies here. The local space-separated format is tried first, then
        // the millisecond and whole-second forms in UTC, then with a numeric offset, then day-only.
        return tryParse(dateStr, spaceThreadLocal.get()!!)
            ?: tryParse(dateStr, utcMillisThreadLocal.get()!!)
            ?: tryParse(dateStr, utcThreadLocal.get()!!)
            ?: tryParse(dateStr, offsetMillisThreadLocal.get()!!)
            ?: tryParse(dateStr, offsetThreadLocal.get()!!)
            ?: tryParse(dateStr, dayThreadLocal.get()!!) ?: 0L
    }

    fun tryParse(s: String, fmt: SimpleDateFormat): Long? {
        // Failures become null so that callers can chain the next format with ?:.
        return try { fmt.parse(s)?.time } catch (_: Exception) { null }
    }
}
