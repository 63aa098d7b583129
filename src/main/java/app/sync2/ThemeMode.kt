package app.sync2

/** 主题模式：跟随系统、浅色、深色（顺序即 MainScreen 判断深色的 ordinal）。 */
enum class ThemeMode(val label: String) {
    SYSTEM("跟随系统"),
    LIGHT("浅色"),
    DARK("深色"),
}
