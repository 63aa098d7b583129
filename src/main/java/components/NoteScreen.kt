package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.flash.ui.TextFormatting
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import com.ralvavo.data.model.FlashItem

/**
 * A note opened from the home screen: its title and text, and the way back. The block editor
 * takes this place once it is built.
 */
@Composable
fun NoteScreen(note: FlashItem, onClose: () -> Unit, notesViewModel: NotesViewModel, settingsViewModel: SettingsViewModel) {
    PreviewPage(note.title, note.content, onClose)
}

/** A read-only page: a title with the way back, then the text with its inline styling. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PreviewPage(title: String, text: String, onClose: () -> Unit) {
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") } },
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            Text(TextFormatting.format(text))
        }
    }
}
