/*
 * Copies only the target row; other rows are shared unchanged, and the new list goes to onUpdate.
 */
package app.editor

// Replaces one cell, padding the row with empty cells when it is too short
class RowUpdater(
    val rowIndex: Int,
    val columnIndex: Int,
    val rows: List<List<String>>,
    val onUpdate: (List<List<String>>) -> Unit,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        val updatedRows =
            rows.mapIndexed { currentRowIndex, currentRow ->
                if (currentRowIndex == rowIndex) {
                    val newRow = currentRow.toMutableList()
                    // Row [a] with columnIndex 2 grows to [a, "", ""] before cell 2 is set; a
                    // rowIndex outside rows changes nothing.
                    while (newRow.size <= columnIndex) {
                        newRow.add("")
                    }
                    newRow[columnIndex] = newValue
                    newRow
                } else {
                    currentRow
                }
            }
        onUpdate(updatedRows)
    }
}
