package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.sync2.NotesViewModel
import app.sync2.SettingsViewModel
import app.sync2.SyncViewModel
import app.sync2.TodoViewModel

object StateUtils {
    /**
     * The home screen's frame: the greeting and the way into the settings on top, the timeline
     * below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun appContent(
        onOpenSettings: () -> Unit,
        onOpenLicenses: () -> Unit,
        notesViewModel: NotesViewModel,
        todoViewModel: TodoViewModel,
        syncViewModel: SyncViewModel,
        settingsViewModel: SettingsViewModel,
    ) {
        val greeting by settingsViewModel.greeting.collectAsState()
        val userName by settingsViewModel.userName.collectAsState()
        val config by settingsViewModel.aiConfig.collectAsState()
        val snackbar = remember { SnackbarHostState() }
        LaunchedEffect(config, userName) {
            settingsViewModel.generateGreeting(config, userName, 0, 0)
        }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(greeting) },
                    actions = {
                        IconButton(onClick = onOpenSettings) { Icon(Icons.Rounded.Settings, "设置") }
                    },
                )
            },
            snackbarHost = { SnackbarHost(snackbar) },
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding))
        }
    }
}
