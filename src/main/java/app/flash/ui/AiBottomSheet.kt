/*
 * Builds the assistant sheet's content inside a parent column. It has a title row, a wrapping row
 * of chips, a single-line input with a send button, a scrollable result area and a bottom action
 * area. The caller owns the mutable states for loading, input, status, result and draft text, and
 * hands the same objects to the chips, the send action and the result widgets. A write from any
 * one of them therefore recomposes all of them. The selectable text comes from description, while
 * the non-blank check on warningText decides whether the result toolbar and the bottom action area
 * are shown.
 */
package app.flash.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ai.chat.AiConfig
import ai.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in covers the experimental FlowRow used for the chips, and the function must be called
 * from a column scope.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.AiBottomSheet(
    isDark: Boolean,
    shape: ScrollState,
    contentColor: Color,
    mode: AssistantMode,
    messages: List<ChatMessage>,
    chatClient: AiConfig,
    scope: CoroutineScope,
    title: String,
    summary: String,
    isLoading: MutableState<Boolean>,
    inputState: MutableState<TextFieldValue>,
    statusText: MutableState<String>,
    warningText: MutableState<String>,
    description: String,
    sheetState: ClipboardManager,
    onSelect: (String) -> Unit,
    onCopy: (String) -> Unit,
    onEdit: (String) -> Unit,
    onClear: () -> Unit,
    draftText: MutableState<String>,
) {
    // The outer column fills the width, stays clear of the navigation bar and adds 20dp of padding
    // on the sides and bottom.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 20.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Rounded.AutoAwesome,
                contentDescription = "AI",
                modifier = Modifier.size(20.dp),
                tint = contentColor,
            )
            Spacer(Modifier.width(8.dp))
            // The label depends only on whether mode is HOME, so every other mode gets the writing
            // label. The text color follows isDark rather than the theme.
            Text(
                text = if (mode == AssistantMode.HOME) "AI 助手" else "AI 写作",
                color = if (isDark) Color.White else Color.Black,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
        }
        Spacer(Modifier.height(16.dp))
        // Chips wrap onto new lines with 10dp gaps both across and down.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // This gets the same MutableState objects as the send button and the result area, so
            // any value it writes shows up there on the next recomposition.
            ChipRowContent(
                messages = messages,
                isDark = isDark,
                mode = mode,
                chatClient = chatClient,
                scope = scope,
                title = title,
                summary = summary,
                isLoading = isLoading,
                inputState = inputState,
                statusText = statusText,
                warningText = warningText,
            )
        }
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each edit goes straight back into inputState, so whatever reads inputState later
            // sees exactly what this field last held. weight(1f) gives it the width left over
            // after the 8dp spacer and the 36dp button.
            BasicTextField(
                value = inputState.value,
                onValueChange = { inputState.value = it },
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isDark) Color.White.copy(alpha = 0.06f) else Color.Black.copy(alpha = 0.04f))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = if (isDark) Color.White else Color.Black),
                singleLine = true,
                cursorBrush = SolidColor(contentColor),
                decorationBox = { innerTextField ->
                    AssistantPanelContent(
                        mode = mode,
                        isDark = isDark,
                        inputState = inputState,
                        innerTextField = innerTextField,
                    )
                },
            )
            Spacer(Modifier.width(8.dp))
            // Send button, dimmed and disabled while a request is running
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(contentColor.copy(alpha = if (isLoading.value) 0.3f else 1.0f))
                    .clickable(enabled = !isLoading.value) {
                        // This runs from the click handler, not during composition, so it fires
                        // once per accepted tap. It takes mode, title, summary and the input as
                        // they are at the moment of the tap, along with the shared states it may
                        // update.
                        ActionLauncher(
                            mode = mode,
                            summary = summary,
                            inputState = inputState,
                            chatClient = chatClient,
                            scope = scope,
                            statusText = statusText,
                            isLoading = isLoading,
                            warningText = warningText,
                            title = title,
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The icon stays white at full strength while the circle behind it changes alpha.
                Icon(
                    Icons.Rounded.AutoAwesome,
                    contentDescription = "发送",
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // The result area grows with its content up to 350dp and then scrolls using the
        // ScrollState passed as shape. weight(1f, fill = false) lets it shrink when the sheet is
        // short without stretching it to fill spare space. The padding is applied after
        // verticalScroll, so it scrolls with the content instead of framing it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .heightIn(max = 350.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (isDark) Color.White.copy(alpha = 0.03f) else Color.Black.copy(alpha = 0.02f))
                .verticalScroll(shape)
                .padding(12.dp)
        ) {
            // Shown only when description is non-blank. The displayed text comes from description.
            if (description.isNotBlank()) {
                // Lets the user long-press and select any part of the displayed text.
                SelectionContainer {
                    StyledTextComposable(
                        text = description,
                        isDark = isDark,
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // Puts the full description on the clipboard held in sheetState, directly and
                    // without going through onCopy.
                    IconButton(
                        onClick = { sheetState.setText(AnnotatedString(description)) },
                        modifier = Modifier.size(28.dp),
                    ) {
                        CopyIconContent(isDark = isDark)
                    }
                }
            }

            // While isLoading is true, the indicator fades in and out over 200ms.
            AnimatedVisibility(
                visible = isLoading.value,
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200)),
            ) {
                IndicatorContent(
                    contentColor = contentColor,
                    isDark = isDark,
                )
            }

            // Whenever statusText is non-blank it shows in a fixed color whatever isDark is, and
            // nothing here clears it.
            if (statusText.value.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = statusText.value,
                    color = Color(0xFFEF4444),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The toolbar fades in over 250ms when warningText becomes non-blank and fades out
            // over 150ms when it is blank again.
            AnimatedVisibility(
                visible = warningText.value.isNotBlank(),
                enter = fadeIn(tween(250)),
                exit = fadeOut(tween(150)),
            ) {
                ToolbarActionContent(
                    description = description,
                    isDark = isDark,
                    warningText = warningText,
                )
            }
        }

        // This uses the same condition as the toolbar above, so the action area below appears and
        // disappears together with it.
        val hasResult = warningText.value.isNotBlank()
        AnimatedVisibility(
            visible = hasResult,
            enter = fadeIn(tween(250)),
            exit = fadeOut(tween(150)),
        ) {
            // Gets warningText as resultText along with draftText and the caller's callbacks. The
            // clipboard it receives is the same one the copy button above uses.
            HydrateContinuation(
                clipboard = sheetState,
                onSelect = onSelect,
                scope = scope,
                onCopy = onCopy,
                contentColor = contentColor,
                isDark = isDark,
                onEdit = onEdit,
                onClear = onClear,
                resultText = warningText,
                draftText = draftText,
            )
        }
    }
}
