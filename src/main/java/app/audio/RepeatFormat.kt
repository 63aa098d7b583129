/*
 * Turns repeat rules and completion records into text and dates. describeRepeat builds a label
 * from a rule, nextDueDate moves a yyyy-MM-dd due date forward by one period, and isDoneToday
 * looks for today's key in a JSON list of completed days. All of the day-level work goes through
 * the shared dateFormat, so due dates and today's key use the same format and the default time
 * zone.
 */
package app.audio

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 重复规则与完成记录的格式化/解析工具。
 */
object RepeatFormat {

    /**
     * 生成重复规则的可读描述。
     *
     * 例：
     * - `none` / 未知类型 → 空串
     * - `weekly` + 空 `repeatDays` → `每周`
     * - `weekly` + `repeatDays="1,3,5"` → `每周的周一、周三、周五`
     * - `count=2` + `daily` → `每2天`
     */
    fun describeRepeat(repeatType: String, count: Int, repeatDays: String): String {
        if (repeatType == "none") return ""
        // 间隔大于 1 时带上数字
        val prefix = if (count > 1) "每$count" else "每"
        // The custom and unknown types return directly, so they never get the count prefix.
        val unit = when (repeatType) {
            "daily" -> "天"
            "weekly" -> {
                // 优先按 repeatDays 展示更精准的描述：一周内哪几天
                if (repeatDays.isNotBlank()) {
                    val names = arrayOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
                    // Entries that are not numbers or that fall outside 1..7 are dropped. For
                    // example, weekly with count 2 and days "1, 3,9" gives 每2周的周一、周三. If no
                    // entries remain, the label ends at 每周的.
                    val days = repeatDays.split(",")
                        .mapNotNull { it.trim().toIntOrNull() }
                        .filter { it in 1..7 }
                    return "${prefix}周的" + days.joinToString("、") { names[it] }
                }
                "周"
            }
            "monthly" -> "月"
            "yearly" -> "年"
            "custom" -> return "自定义重复"
            else -> return ""
        }
        return prefix + unit
    }

    /**
     * 下一次到期日：按重复规则从 [due] 向后推一次，保留其 " HH:mm:ss" 部分。
     * weekly 带 repeatDays（ISO 1..7，周一为 1）时取其后最近的一天，跨到下一周时再隔 interval-1 周。
     * 规则无法推算（none、custom 或日期无法解析）时返回 null。
     */
    fun nextDueDate(due: String, repeatType: String, interval: Int, repeatDays: String): String? {
        // A due string like "yyyy-MM-dd HH:mm:ss" is split into its first ten characters and the
        // rest, which is appended back unchanged. A due string shorter than ten characters is
        // parsed whole and keeps no time.
        val day = if (due.length >= 10) due.substring(0, 10) else due
        val time = if (due.length > 10) due.substring(10) else ""
        val date = try { dateFormat.parse(day) } catch (_: Exception) { null } ?: return null
        // An interval of zero or below counts as one.
        val step = if (interval > 0) interval else 1
        // The calendar uses dateFormat's time zone, so the added units and the final format agree
        // on day boundaries.
        val cal = java.util.Calendar.getInstance(dateFormat.timeZone).apply { this.time = date }
        when (repeatType) {
            "daily" -> cal.add(java.util.Calendar.DAY_OF_YEAR, step)
            "weekly" -> {
                val days = repeatDays.split(",").mapNotNull { it.trim().toIntOrNull() }.filter { it in 1..7 }.toSet()
                if (days.isEmpty()) {
                    cal.add(java.util.Calendar.WEEK_OF_YEAR, step)
                } else {
                    // Calendar counts Sunday as 1; ISO counts Monday as 1 and Sunday as 7.
                    fun isoDay() = (cal.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1
                    // The loop always advances at least one day, so the due day itself is never
                    // returned, and each Monday it enters skips step-1 extra weeks. For example, a
                    // Friday due with days {1,3} and interval 2 steps through Saturday and Sunday
                    // to Monday, jumps one more week, and stops there because Monday is in the
                    // set.
                    do {
                        cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
                        if (isoDay() == 1) cal.add(java.util.Calendar.WEEK_OF_YEAR, step - 1)
                    } while (isoDay() !in days)
                }
            }
            "monthly" -> cal.add(java.util.Calendar.MONTH, step)
            "yearly" -> cal.add(java.util.Calendar.YEAR, step)
            else -> return null
        }
        return dateFormat.format(cal.time) + time
    }

    /**
     * 判断待办在今天是否已完成。
     * completionsJson 为 JSON 数组字符串。
     */
    fun isDoneToday(completionsJson: String, repeatType: String): Boolean {
        // A non-repeating item never counts as done today, whatever its completion list holds.
        if (repeatType == "none") return false
        return parseCompletions(completionsJson).contains(todayKey())
    }

    /** 今日的 `yyyy-MM-dd` 键。 */
    fun todayKey(): String {
        return dateFormat.format(Date())
    }

    /** 解析 JSON 数组字符串为 List<String>，容错：非法 JSON 返回空列表。 */
    fun parseCompletions(json: String): MutableList<String> {
        if (json.isBlank() || json == "[]") return ArrayList()
        return try {
            // A JSON null makes fromJson return null, so the non-null assertion throws and, like
            // malformed JSON, ends in an empty ArrayList.
            gson.fromJson<MutableList<String>>(json, completionListType)!!
        } catch (_: Exception) {
            ArrayList()
        }
    }

    val gson = Gson()
    val completionListType: Type =
        object : TypeToken<List<String>>() {}.type

    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = TimeZone.getDefault()
    }
    val localDateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getDefault()
    }
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getDefault()
    }
    val utcMillisFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}
