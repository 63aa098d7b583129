/*
 * One callback whose flavor picks how arg is cast and how the two states change. Flavors 0, 2 and
 * 4 toggle an id in a selected-id set and turn a flag off once the set empties. Flavors 1, 3 and 5
 * set a Boolean and seed the set with one id. Flavor 6 stores a non-null Uri and raises a flag.
 * Flavor 7 mirrors a TextFieldValue and its text, and any other value stores a RepeatConfig. The
 * state types must match the flavor, or the casts throw.
 */
package app.notes.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.ralvavo.data.model.FlashItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 文件作用：闪速列表屏幕中的条目操作回调类。
 * 处理切换单项选中、长按进入多选模式、接收 Uri、文本输入变更，
 * 以及配置变更后为空白日期补上当天日期等回调。
 */
class FlashItemActions(
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val flavor: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (flavor) {
            0 -> {
                val item = arg as FlashItem
                @Suppress("UNCHECKED_CAST")
                val selected = primaryState.value as Set<String>
                // For example, set {"a","b"} with item "b" gives {"a"}, and with item "c" gives
                // {"a","b","c"}.
                primaryState.value = if (selected.contains(item.id)) selected - item.id else selected + item.id
                // Removing the last id sets secondaryState to false.
                if ((primaryState.value as Set<*>).isEmpty()) {
                    secondaryState.value = false
                }
            }
            1 -> {
                val item = arg as FlashItem
                // This acts only while the flag is false; a call while it is already true keeps
                // the existing set.
                if (!(primaryState.value as Boolean)) {
                    primaryState.value = true
                    secondaryState.value = setOf(item.id)
                }
            }
            2 -> {
                val item = arg as FlashItem
                @Suppress("UNCHECKED_CAST")
                val selected = primaryState.value as Set<String>
                primaryState.value = if (selected.contains(item.id)) selected - item.id else selected + item.id
                if ((primaryState.value as Set<*>).isEmpty()) {
                    secondaryState.value = false
                }
            }
            3 -> {
                val note = arg as FlashItem
                if (!(primaryState.value as Boolean)) {
                    primaryState.value = true
                    secondaryState.value = setOf(note.id)
                }
            }
            4 -> {
                val note = arg as FlashItem
                @Suppress("UNCHECKED_CAST")
                val selected = primaryState.value as Set<String>
                primaryState.value = if (selected.contains(note.id)) selected - note.id else selected + note.id
                if ((primaryState.value as Set<*>).isEmpty()) {
                    secondaryState.value = false
                }
            }
            5 -> {
                val item = arg as FlashItem
                if (!(primaryState.value as Boolean)) {
                    primaryState.value = true
                    secondaryState.value = setOf(item.id)
                }
            }
            6 -> {
                // A null Uri leaves both states untouched.
                val uri = arg as Uri?
                if (uri != null) {
                    primaryState.value = uri
                    secondaryState.value = true
                }
            }
            7 -> {
                val newVal = arg as TextFieldValue
                primaryState.value = newVal
                secondaryState.value = newVal.text
            }
            else -> {
                val newConfig = arg as RepeatConfig
                primaryState.value = newConfig
                // For any repeatType except "none", a blank date string becomes today's date as
                // yyyy-MM-dd in the default locale; a non-blank date is kept.
                if (newConfig.repeatType != "none") {
                    if ((secondaryState.value as String).isBlank()) {
                        secondaryState.value = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .format(System.currentTimeMillis())
                    }
                }
            }
        }
    }
}
