package app.flash.ui

import ai.chat.AiConfig
import ai.chat.ChatMessage
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.NoteAdd
import androidx.compose.material.icons.rounded.AddTask
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.sync2.NotesViewModel
import app.sync2.TodoViewModel
import app.theme.tokens.FilledTextFieldDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the assistant is opened: the home screen (HOME) or a note being written. */
enum class AssistantMode { HOME, WRITING }

/** AssistantPanelContent's name for [AssistantMode]. */
typealias AssistantKind = AssistantMode

/**
 * The assistant on the home screen, opened by ButtonActionHandler kind 4 once the AI settings are
 * ready (otherwise that handler shows the "API key required" message). A question is answered
 * with the AI settings; the answer can be copied or saved as a note or a todo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiAssistantSheet(open: MutableState<Boolean>, answer: MutableState<String>, config: AiConfig, notesViewModel: NotesViewModel, todoViewModel: TodoViewModel) {
    if (!open.value) return
    val scope = rememberCoroutineScope()
    val input = remember { mutableStateOf(TextFieldValue("")) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val saved = remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = { open.value = false }) {
        AiBottomSheet(
            isDark = MaterialTheme.colorScheme.surface.luminance() < 0.5f,
            shape = rememberScrollState(),
            contentColor = FilledTextFieldDefaults.defaultStyle.current,
            mode = AssistantMode.HOME,
            messages = emptyList(),
            chatClient = config,
            scope = scope,
            title = "",
            summary = "",
            isLoading = loading,
            inputState = input,
            statusText = error,
            warningText = answer,
            description = "",
            sheetState = LocalClipboardManager.current,
            onSelect = { notesViewModel.createNote(it) },
            onCopy = { todoViewModel.createTodo(it) },
            onEdit = { input.value = TextFieldValue(it) },
            onClear = { answer.value = ""; input.value = TextFieldValue("") },
            draftText = saved,
        )
    }
}

/**
 * Asks the AI: [systemPrompt] and [content] make the system message, [userPrompt] the question
 * (the input field's text when blank). The answer goes to [output], a failure to [error].
 */
fun sendPrompt(
    cfg: AiConfig,
    scope: CoroutineScope,
    input: MutableState<TextFieldValue>,
    output: MutableState<String>,
    error: MutableState<String>,
    loading: MutableState<Boolean>,
    content: String,
    systemPrompt: String,
    userPrompt: String,
) {
    error.value = ""
    loading.value = true
    scope.launch { aiReplyCoroutine(userPrompt, cfg, content, systemPrompt, input, output, error, loading) }
}

/** The send button: the typed question, with [title] and [summary] as the system message. */
@Suppress("UNUSED_PARAMETER")
fun ActionLauncher(
    mode: AssistantMode,
    summary: String,
    inputState: MutableState<TextFieldValue>,
    chatClient: AiConfig,
    scope: CoroutineScope,
    statusText: MutableState<String>,
    isLoading: MutableState<Boolean>,
    warningText: MutableState<String>,
    title: String,
) {
    if (inputState.value.text.isBlank()) return
    sendPrompt(chatClient, scope, inputState, warningText, statusText, isLoading, summary, title, "")
}

/** One chip per ready-made question; a tap asks it as the send button does. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ChipRowContent(
    messages: List<ChatMessage>,
    isDark: Boolean,
    mode: AssistantMode,
    chatClient: AiConfig,
    scope: CoroutineScope,
    title: String,
    summary: String,
    isLoading: MutableState<Boolean>,
    inputState: MutableState<TextFieldValue>,
    statusText: MutableState<String>,
    warningText: MutableState<String>,
) {
    for (message in messages) {
        AssistChip(
            onClick = { sendPrompt(chatClient, scope, inputState, warningText, statusText, isLoading, summary, title, message.content) },
            label = { Text(message.content) },
            enabled = !isLoading.value,
        )
    }
}

/** The input field's decoration: AssistantPanelContent kind 0, the hint over the field. */
@Composable
fun AssistantPanelContent(mode: AssistantMode, isDark: Boolean, inputState: MutableState<TextFieldValue>, innerTextField: @Composable () -> Unit) {
    AssistantPanelContent(mode, isDark, inputState, 0)(innerTextField)
}

/** The answer under the source text: AssistantPanelContent's answer block. */
@Composable
fun AnimatedVisibilityScope.ToolbarActionContent(description: String, isDark: Boolean, warningText: MutableState<String>) {
    AssistantPanelContent(description, isDark, warningText, 1)(Unit)
}

/** The progress bar while a request runs. */
@Composable
fun AnimatedVisibilityScope.IndicatorContent(contentColor: Color, isDark: Boolean) {
    IndicatorContent(kind = contentColor, kind2 = isDark)(this)
}

/** The source text the assistant was given. */
@Composable
fun StyledTextComposable(text: String, isDark: Boolean) {
    Text(text, color = if (isDark) Color.White.copy(alpha = 0.5f) else Color.Black.copy(alpha = 0.4f), style = MaterialTheme.typography.bodySmall)
}

/** The icon of the copy button. */
@Composable
fun CopyIconContent(isDark: Boolean) {
    Icon(Icons.Rounded.ContentCopy, "复制原文", Modifier.size(14.dp), tint = if (isDark) Color.White.copy(alpha = 0.4f) else Color.Black.copy(alpha = 0.3f))
}

/**
 * What can be done with an answer: copy it, save it as a note ([onSelect]) or a todo ([onCopy]),
 * take it back into the question ([onEdit]) or clear it ([onClear]). [draftText] shows what was
 * saved for two seconds (SaveNoteAction).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun AnimatedVisibilityScope.HydrateContinuation(
    clipboard: ClipboardManager,
    onSelect: (String) -> Unit,
    scope: CoroutineScope,
    onCopy: (String) -> Unit,
    contentColor: Color,
    isDark: Boolean,
    onEdit: (String) -> Unit,
    onClear: () -> Unit,
    resultText: MutableState<String>,
    draftText: MutableState<String>,
) {
    val tint = if (isDark) Color.White.copy(alpha = 0.6f) else Color.Black.copy(alpha = 0.45f)
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            IconButton(onClick = { clipboard.setText(AnnotatedString(resultText.value)) }) { Icon(Icons.Rounded.ContentCopy, "复制", tint = tint) }
            IconButton(onClick = SaveNoteAction(onSelect, scope, resultText, draftText, 0)) { Icon(Icons.AutoMirrored.Rounded.NoteAdd, "保存为笔记", tint = tint) }
            IconButton(onClick = SaveNoteAction(onCopy, scope, resultText, draftText, 1)) { Icon(Icons.Rounded.AddTask, "保存为待办", tint = tint) }
            IconButton(onClick = { onEdit(resultText.value) }) { Icon(Icons.Rounded.Edit, "继续编辑", tint = tint) }
            IconButton(onClick = onClear) { Icon(Icons.Rounded.DeleteSweep, "清空", tint = tint) }
        }
        if (draftText.value.isNotBlank()) Text(draftText.value, color = contentColor, style = MaterialTheme.typography.bodySmall)
    }
}
