package screens

import ai.chat.AiConfig
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.notes.ui.AiTodoExtractor
import app.sync2.TodoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the text a voice note was transcribed into and has AI pick the todos out of it
 * (AiTodoExtractor: nothing happens unless the AI settings in [aiConfig] are ready).
 */
class AudioNoteCallback(
    private val scope: CoroutineScope,
    private val aiConfig: MutableState<Any?>,
    private val snackbarHost: SnackbarHostState,
    private val todoViewModel: TodoViewModel,
) : (String) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(text: String) {
        scope.launch { AiTodoExtractor(todoViewModel, snackbarHost, aiConfig as MutableState<AiConfig>, text).run() }
    }
}
