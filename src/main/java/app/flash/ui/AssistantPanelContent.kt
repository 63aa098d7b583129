/*
 * Composable body for the assistant panel, with the layout picked by kind. Kind 0 draws a faint
 * placeholder under a caller-supplied input slot. Any other kind draws a selectable answer with an
 * optional divider above it. The fields change type with kind. For 0, text must hold a
 * TextFieldValue and anyCol must be a composable lambda. Otherwise text must hold a String and
 * kind2 must be a String, or the casts throw ClassCastException.
 */
package app.flash.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * Assistant panel content lambdas.
 * kind 0: placeholder text over the input field + content slot.
 * other kinds: optional divider followed by the answer content.
 */
internal class AssistantPanelContent(
    private val kind2: Any,
    private val isDark: Boolean,
    private val text: MutableState<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke(anyCol: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val content = anyCol as @Composable () -> Unit
                // Box stacks its children, so content() is drawn on top of the placeholder.
                Box {
                    // placeholder shown while the input is empty
                    if ((text.value as TextFieldValue).text.length == 0) {
                        // One of two fixed hint strings, chosen by whether kind2 is the very same
                        // instance as AssistantKind.HOME.
                        val txt = if (kind2 === AssistantKind.HOME) "\u95ee\u6211\u4efb\u4f55\u5173\u4e8e\u4f60\u7b14\u8bb0\u7684\u4e8b..." else "\u81ea\u7531\u63d0\u95ee..."
                        // The color contrasts with the theme but sits at 30% alpha, so the hint
                        // stays faint.
                        val c = (if (isDark) Color.White else Color.Black).copy(alpha = 0.3f)
                        Text(text = txt, color = c, style = MaterialTheme.typography.bodyMedium)
                    }
                    content()
                }
            }
            else -> {
                // answer block: optional divider + content
                Column {
                    // The divider appears only when kind2 has non-whitespace text; an empty or
                    // blank value goes straight to the answer.
                    if (!((kind2 as String).isBlank())) {
                        Spacer(Modifier.height(10.dp))
                        // divider: 0.5.dp height
                        val div = Modifier.fillMaxWidth(1f).height(0.5.dp)
                        val dColor: Color
                        val dAlpha: Float
                        if (isDark) {
                            dColor = Color.White
                            dAlpha = 0.08f
                        } else {
                            dColor = Color.Black
                            dAlpha = 0.06f
                        }
                        // With the two spacers this adds 10dp + 0.5dp + 10dp = 20.5dp of height
                        // above the answer.
                        Box(div.background(dColor.copy(alpha = dAlpha), RectangleShape))
                        Spacer(Modifier.height(10.dp))
                    }
                    // SelectionContainer lets the rendered answer text be selected and copied.
                    SelectionContainer { MainScreenLambda(1, TextEntry(text.value as String))() }
                }
            }
        }
    }
}
