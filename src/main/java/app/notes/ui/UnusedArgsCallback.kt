package app.notes.ui

import androidx.compose.ui.geometry.Rect as d_2

class UnusedArgsCallback : (String, List<String>, d_2) -> Unit {
    /**
     * All three arguments are ignored; invoking this has no effect.
     */
    override fun invoke(backupLabel: String, errors: List<String>, selectedResult: d_2) {}
}
