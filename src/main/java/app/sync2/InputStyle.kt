/*
 * Two input styles, each carrying its own display label.
 */
package app.sync2

/** 输入风格：长按扇形菜单，或底部常驻输入栏。 */
enum class InputStyle(val label: String) {
    FAN_MENU("扇形菜单"),
    CHAT_BAR("输入栏"),
}
