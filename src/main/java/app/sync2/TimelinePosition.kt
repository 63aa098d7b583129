/*
 * Two sides for the timeline's date scale, each with its label.
 */
package app.sync2

/** 时间轴位置：日期刻度在左侧或右侧。 */
enum class TimelinePosition(val label: String) {
    LEFT("左侧"),
    RIGHT("右侧"),
}
