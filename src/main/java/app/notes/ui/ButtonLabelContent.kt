/*
 * Renders the label content for buttons and list items, chosen by an integer index. The companion
 * object holds one named instance per index, so callers pass a constant such as DELETE rather than
 * a raw number. Invoking an instance emits text, an icon with text, or a spacer into the caller's
 * content.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.tokens.ColorTokens
import app.theme.tokens.FilledTextFieldDefaults

/**
 * index picks the branch in invoke. Values 0 through 22 have explicit branches, and any other
 * value falls to else, which shows the same cancel text as index 0.
 */
class ButtonLabelContent(val index: Int) {
    // scope: the receiver of the button or list item content
    @Composable
    operator fun invoke(scope: Any) {
        when (index) {
            0    -> Text("取消")
            1    -> Text("创建")
            2    -> Text("拍照")
            3    -> Text("相册")
            // Index 4 takes its red from the theme tokens, while index 6 uses a fixed color
            // literal, so a theme change affects only index 4.
            4    -> Text(text = "停止录音", color = ColorTokens.red)
            5    -> Text("取消")
            6    -> Text("停止录音", color = Color(0xFFEF5350))
            // Indexes 7 and 8 share one branch, so CANCEL_ALT and OUTLINED_CANCEL_ALT always
            // render identically.
            7,
            8    -> Text("取消")
            9    -> Text("创建")
            10   -> Text(text = "删除", color = ColorTokens.red)
            11   -> Text("取消")
            12   -> Text("取消")
            13   -> Text(text = "确认", color = ColorTokens.darkOnSurface)
            14   -> Text("取消")
            15   -> Text("确定")
            // This is the only branch that emits more than one element: a 16dp copy icon and its
            // text, both tinted with the current default style value. How they line up depends on
            // the caller's row or button layout.
            16   -> {
                Icon(
                    imageVector     = Icons.Rounded.ContentCopy,
                    contentDescription = null,
                    modifier        = Modifier.size(16.dp),
                    tint            = FilledTextFieldDefaults.defaultStyle.current,
                )
                Spacer(Modifier.width(6.dp))
                Text("复制调试信息", color = FilledTextFieldDefaults.defaultStyle.current)
            }
            17   -> Text("确定")
            18   -> Text(text = "恢复", color = ColorTokens.darkOnSurface)
            19   -> Text("取消")
            20   -> Text("取消")
            // Emits no label at all, only 80dp of vertical space.
            21   -> Spacer(Modifier.height(80.dp))
            22   -> Text(text = "删除", color = ColorTokens.red)
            else -> Text("取消")
        }
    }

    /**
     * Many constants render the same output; for example, 0, 5, 7, 8, 11, 12, 14, 19 and 20 all
     * show cancel. Editing one branch therefore changes only that index, except for the shared 7/8
     * branch.
     */
    companion object {
        val OUTLINED_CANCEL            = ButtonLabelContent(0)
        val CREATE_BUTTON              = ButtonLabelContent(1)
        val TAKE_PHOTO                 = ButtonLabelContent(2)
        val ALBUM                      = ButtonLabelContent(3)
        val STOP_RECORDING             = ButtonLabelContent(4)
        val CANCEL                     = ButtonLabelContent(5)
        val STOP_RECORDING_COLORED     = ButtonLabelContent(6)
        val CANCEL_ALT                 = ButtonLabelContent(7)
        val OUTLINED_CANCEL_ALT        = ButtonLabelContent(8)
        val CREATE_BUTTON_ALT          = ButtonLabelContent(9)
        val DELETE                     = ButtonLabelContent(10)
        val CANCEL_ALT2                = ButtonLabelContent(11)
        val CANCEL_ALT3                = ButtonLabelContent(12)
        val CONFIRM                    = ButtonLabelContent(13)
        val CANCEL_ALT4                = ButtonLabelContent(14)
        val CONFIRM_ALT                = ButtonLabelContent(15)
        val COPY_DEBUG_INFO            = ButtonLabelContent(16)
        val CONFIRM_ALT2               = ButtonLabelContent(17)
        val RESTORE                    = ButtonLabelContent(18)
        val CANCEL_ALT5                = ButtonLabelContent(19)
        val CANCEL_ALT6                = ButtonLabelContent(20)
        val ITEM_SPACER                = ButtonLabelContent(21)
        val DELETE_ALT                 = ButtonLabelContent(22)
        /**
         * Index 23 has no branch of its own and reaches else, so it shows the plain cancel text.
         */
        val CANCEL_DEFAULT             = ButtonLabelContent(23)
    }
}
