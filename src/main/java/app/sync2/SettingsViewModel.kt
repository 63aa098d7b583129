/*
 * Holds the app's appearance, input, timeline, AI and profile preferences as state flows, most of
 * them seeded once during construction from the private "flota" preferences, with a default when a
 * key is missing. The update methods publish the new value first and then persist it with an
 * asynchronous apply. The AI configuration combines plain preferences with an API key read from
 * the encrypted store. generateGreeting uses that configuration to publish a time-of-day greeting
 * and caches model replies in the plain preferences, keyed by period and day.
 */
package app.sync2

import ai.chat.AiClient
import ai.chat.AiConfig
import ai.chat.ChatMessage
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import app.audio.SecurePrefsHolder
import app.theme.tokens.ColorScheme
import app.theme.tokens.VisualMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 设置 ViewModel
 * 管理颜色方案、输入风格等内容偏好设置
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val prefs: SharedPreferences = application.getSharedPreferences("flota", Context.MODE_PRIVATE)


    /**
     * Built on first read of securePrefs. That first read already happens during construction,
     * because the configState initializer calls buildAiConfig. It is the app's one encrypted store,
     * the same file the sync and speech settings use.
     */
    private val securePrefsLazy = lazy { SecurePrefsHolder.get(application) }

    /**
     * Delegates to the lazy holder, so the encrypted store is built on the first access and reused
     * afterwards.
     */
    val securePrefs: SharedPreferences get() = securePrefsLazy.value

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * created inline could be collected and stop receiving changes.
     */
    private val prefsListener = PrefsChangeListener(this)

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    /**
     * Unregisters the listener added in init, so the long-lived preferences object stops calling
     * back into a cleared view model.
     */
    override fun onCleared() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
    }

    /** 颜色方案 — 初始读取当前值 */
    @JvmField
    val mutableColorSchemeState = MutableStateFlow(
        ColorScheme.entries.find { it.name == prefs.getString("color_scheme", null) } ?: ColorScheme.CYAN
    )
    /**
     * Exposes a read-only view; writes go through the mutable field or the update methods. Both a
     * missing key and a stored name that matches no entry fall back to CYAN.
     */
    val colorScheme: StateFlow<ColorScheme> = mutableColorSchemeState.asStateFlow()

    /** 界面风格 — 初始读取当前值 */
    @JvmField
    val mutableVisualModeState = MutableStateFlow(
        VisualMode.entries.find { it.name == prefs.getString("visual_mode", null) } ?: VisualMode.DEFAULT
    )
    val visualMode: StateFlow<VisualMode> = mutableVisualModeState.asStateFlow()

    /** 主题模式 — 初始读取当前值 */
    @JvmField
    val mutableThemeModeState = MutableStateFlow(
        ThemeMode.entries.find { it.name == prefs.getString("theme_mode", null) } ?: ThemeMode.SYSTEM
    )
    val themeMode: StateFlow<ThemeMode> = mutableThemeModeState.asStateFlow()

    /** 输入风格 — 初始读取当前值 */
    @JvmField
    val mutableInputStyleState = MutableStateFlow(
        InputStyle.entries.find { it.name == prefs.getString("input_style", null) } ?: InputStyle.CHAT_BAR
    )
    val inputStyle: StateFlow<InputStyle> = mutableInputStyleState.asStateFlow()

    /** 时间轴位置 */
    @JvmField
    val mutableTimelinePositionState = MutableStateFlow(
        TimelinePosition.entries.find { it.name == prefs.getString("timeline_position", null) } ?: TimelinePosition.LEFT
    )
    val timelinePosition: StateFlow<TimelinePosition> = mutableTimelinePositionState.asStateFlow()

    /** 时间轴排列方向 */
    @JvmField
    val mutableTimelineOrderState = MutableStateFlow(
        TimelineOrder.entries.find { it.name == prefs.getString("timeline_order", null) } ?: TimelineOrder.NEWEST_FIRST
    )
    val timelineOrder: StateFlow<TimelineOrder> = mutableTimelineOrderState.asStateFlow()

    /** AI 配置 */
    @JvmField
    val configState = MutableStateFlow(buildAiConfig())
    val aiConfig: StateFlow<AiConfig> = configState.asStateFlow()

    /** 自动标签 */
    @JvmField
    val autoTagEnabled = MutableStateFlow(prefs.getBoolean("auto_tag_enabled", true))
    val autoTag: StateFlow<Boolean> = autoTagEnabled.asStateFlow()

    /** AI 提取待办 */
    @JvmField
    val aiExtractTodos = MutableStateFlow(prefs.getBoolean("ai_extract_todos", true))
    val aiTodos: StateFlow<Boolean> = aiExtractTodos.asStateFlow()

    /** 设备 ID（只读，不存在时自动创建 UUID） */
    val deviceId: String = prefs.getString("device_id", null) ?: run {
        // Runs only when no id is stored yet. The id is persisted so that later instances read the
        // same value instead of generating a new one.
        val newId = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", newId).apply()
        newId
    }

    /** 用户名 */
    @JvmField
    val userNameState = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    val userName: StateFlow<String> = userNameState.asStateFlow()

    /** 用户头像 */
    @JvmField
    val userAvatarState = MutableStateFlow(prefs.getString("user_avatar", "") ?: "")
    val userAvatar: StateFlow<String> = userAvatarState.asStateFlow()

    /** AI 问候语开关 */
    @JvmField
    val aiGreetingEnabled = MutableStateFlow(prefs.getBoolean("ai_greeting_enabled", true))
    val greetingEnabled: StateFlow<Boolean> = aiGreetingEnabled.asStateFlow()

    /** 缓存的 AI 问候语（当日有效） */
    private val _greeting = MutableStateFlow("")
    val greeting: StateFlow<String> = _greeting.asStateFlow()

    /**
     * 生成 AI 问候语
     */
    suspend fun generateGreeting(
        config: AiConfig,
        userName: String,
        noteCount: Int,
        todoCount: Int
    ) {
        // A single Calendar snapshot supplies the period, weekday and date, so all three describe
        // the same moment.
        val cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        // The hour is 0–23. For example, 12 gives noon and 3 gives evening, because 0–4 and 18–23
        // both fall into the else branch.
        val period = when (hour) {
            in 5..10 -> "morning"
            in 11..12 -> "noon"
            in 13..17 -> "afternoon"
            else -> "evening"
        }
        // The greeting is built from the period and the name. For example, hour 14 with a blank
        // name gives just "下午好".
        val fallback = when (period) {
            "morning" -> "早上好"
            "noon" -> "中午好"
            "afternoon" -> "下午好"
            else -> "晚上好"
        }.plus(if (userName.isNotBlank()) "，$userName" else "")

        // When greetings are off or the config is not ready, the fallback is published and no
        // cache lookup or network call is made.
        if (!aiGreetingEnabled.value || !config.isReady()) {
            _greeting.value = fallback
            return
        }

        // The key combines the period with the local date, so each period of each day maps to one
        // stored greeting.
        val cacheKey = "greeting_${period}_${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())}"
        // A blank cached value is ignored, so an empty reply that was stored earlier triggers a
        // new request.
        prefs.getString(cacheKey, null)?.takeIf { it.isNotBlank() }?.let {
            _greeting.value = it; return
        }

        // The fallback is shown while the request runs and stays in place if the request fails.
        _greeting.value = fallback
        try {
            val name = userName.ifBlank { "用户" }
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
            // array. Sunday maps to "日".
            val weekDay = arrayOf("日", "一", "二", "三", "四", "五", "六")[cal.get(Calendar.DAY_OF_WEEK) - 1]
            // MONTH is zero-based, so January (0) becomes 1.
            val dateStr = "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日"
            val periodCn = when (period) {
                "morning" -> "早晨"
                "noon" -> "中午"
                "afternoon" -> "下午"
                else -> "夜晚"
            }
            val todoHint = if (todoCount > 0) "还有${todoCount}条待办未完成。" else "待办已全部清空！"
            val noteHint = if (noteCount > 0) "已积累${noteCount}篇笔记。" else ""
            val prompt = "现在是${dateStr} 星期${weekDay} 的${periodCn}。" +
                    "用户叫${name}。" +
                    "${noteHint}${todoHint}" +
                    "请生成一句简短问候。"
            // The call runs on the IO dispatcher so the caller's thread is not blocked.
            val result = withContext(Dispatchers.IO) { AiClient.completeOnIo(listOf(ChatMessage("user", prompt)), config) }
            // 去掉两端引号，只取第一行
            _greeting.value = result.trim()
                .removeSurrounding("\"")
                .removeSurrounding("\u300C", "\u300D")
                .removeSurrounding("'", "'")
                .lineSequence()
                .first()
            // The cleaned reply is cached under the period-and-day key, so later calls in the same
            // period return it without a request.
            prefs.edit().putString(cacheKey, _greeting.value).apply()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops. Any other failure is
            // swallowed and leaves the fallback visible.
            throw e
        } catch (_: Exception) {}
    }

    /**
     * Called from the configState initializer, so prefs and securePrefsLazy must be declared above
     * that property. If configState were moved higher, it would read them before they are set.
     * Only the API key comes from the encrypted store.
     */
    private fun buildAiConfig(): AiConfig {
        val enabled = prefs.getBoolean("ai_enabled", false)
        val provider = prefs.getString("ai_provider", "openai") ?: "openai"
        val apiUrl = prefs.getString("ai_api_url", "") ?: ""
        val apiKey = securePrefs.getString("ai_api_key", "") ?: ""
        val model = prefs.getString("ai_model", "gpt-3.5-turbo") ?: "gpt-3.5-turbo"
        val temperature = prefs.getFloat("ai_temperature", 0.7f)
        val maxTokens = prefs.getInt("ai_max_tokens", 2000)
        return AiConfig(
            enabled = enabled,
            provider = provider,
            apiUrl = apiUrl,
            apiKey = apiKey,
            model = model,
            temperature = temperature,
            maxTokens = maxTokens
        )
    }

    /** 用户名：写入偏好并立即发布。 */
    fun updateUserName(name: String) {
        // Publishing before the asynchronous write lets collectors see the new name at once, even
        // though the disk write completes later.
        userNameState.value = name
        prefs.edit().putString("user_name", name).apply()
    }

    /** 颜色方案：写入偏好并立即发布。 */
    fun updateColorScheme(scheme: ColorScheme) {
        mutableColorSchemeState.value = scheme
        prefs.edit().putString("color_scheme", scheme.name).apply()
    }
}
