/*
 * Four note orderings, by update or creation time, each direction labelled.
 */
package app.sync2

/** 笔记列表的排序方式。 */
enum class SortOrder(val label: String) {
    UPDATED_DESC("最近修改"),
    UPDATED_ASC("最早修改"),
    CREATED_DESC("最近创建"),
    CREATED_ASC("最早创建"),
}
