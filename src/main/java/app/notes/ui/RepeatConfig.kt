/*
 * Bundles a repeat rule's type, interval and days as one value.
 */
package app.notes.ui

data class RepeatConfig(
    val repeatType: String,
    val repeatInterval: Int,
    val repeatDays: String,
)
