/*
 * Two timeline directions, each holding the label shown for it.
 */
package app.sync2

/** 时间轴排列方向：最新在上，或最新在底部。 */
enum class TimelineOrder(val label: String) {
    NEWEST_FIRST("最新在上"),
    OLDEST_FIRST("最新在下"),
}
