package app.audio

import A0.s_2
import app.editor.ItemTypeSelector
import app.list.PrefsChangeListener
import app.screen.ScreenModel
import app.sync2.DeleteKeyJob
import app.sync2.TodoViewModel
import app.todo.ui.TodoListContent
import app.todo.ui.TodoListOverflow
import androidx.compose.runtime.Composable
import androidx.glance.appwidget.lazy.LazyItemScope
import android.content.Context
import R.e0_2
import f3.a_2
import k0.M_2
import p.H_2
import p.d_2

class SwitchFunction(val caseId: Int, val payload: Any?) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        return when (caseId) {
            0 -> {
                val lazyScope = p as String
                val compareTo = payload as String
                // Returns true when p sorts before payload in String.compareTo order.
                return lazyScope.compareTo(compareTo) < 0
            }
            1 -> {
                val index = p as Int
                val argsArray = payload as Array<String>
                return argsArray[index]
            }
            2 -> {
                // Centre of the node, passed on together with half of its width
                val offset = p as s_2
                val compositionScope = offset.J(0L)
                // centerX adds half the upper 32 bits of offset.I(), and centerY adds half the
                // lower 32 bits, each read as an Int, to the coordinates taken from offset.J(0L).
                // The float passed on is half the upper value alone.
                val centerX = j0.c_2.f(compositionScope) + (offset.I() shr 32).toInt() / 2.0f
                val centerY = j0.c_2.g(compositionScope) + (offset.I() and 0xFFFFFFFFL).toInt() / 2.0f
                val currentCenter = j0.c_2(a_2.g(centerX, centerY))
                val overscrollHighlightAlpha = (offset.I() shr 32).toInt() / 2.0f
                (payload as (j0.c_2, Float) -> Any?).invoke(currentCenter, overscrollHighlightAlpha)
                Unit
            }
            3 -> {
                val mat2 = p as M_2
                // The value from d() is divided by 0.95, so 0.95 becomes 1.0.
                val currentScale = ((payload as d_2<*, *>).d() as Number).toFloat() / 0.95f
                mat2.a(currentScale)
                Unit
            }
            4 -> {
                val url = p as String
                val ctx = payload as Context
                try {
                    val uri = android.net.Uri.parse(url)
                    val scheme = uri.scheme
                    // Add an https scheme when the URL has none
                    val finalUrl = if (scheme.isNullOrEmpty()) {
                        if (url.startsWith("//")) "https:$url" else "https://$url"
                    } else url
                    val intent = android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse(finalUrl)
                    )
                    // NEW_TASK lets the activity start from a context that is not an Activity.
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                } catch (_: Exception) {}
                Unit
            }
            5 -> {
                val mat = p as M_2
                val alpha = ((payload as H_2).f.value as Number).toFloat()
                mat.e(alpha)
                Unit
            }
            6 -> {
                val fraction = p as Float
                (payload as e0_2).g(fraction)
                Unit
            }
            7 -> {
                val key = p as String
                val vm2 = payload as TodoViewModel
                vm2.runSafely("删除待办失败", DeleteKeyJob(vm2, key, null))
                Unit
            }
            8 -> {
                // At most 8 items, plus a trailing item when the list is longer
                val layoutHelper = p as D1.i_2
                val allItems = payload as ArrayList<*>
                // Only the first eight items get their own entry. For example, 11 items add 8
                // entries plus one overflow entry that receives all 11.
                val section = allItems.take(8)
                val itemCount = section.size
                val getItem = ItemTypeSelector(3, section)
                val drawItem = PrefsChangeListener(2, section)
                val composableProvider = Z.c_2(true, 33490014, drawItem)
                for (itemIndex in 0 until itemCount) {
                    getItem.invoke(itemIndex)
                    val composableWrapper = D1.h_2(composableProvider, itemIndex)
                    val lambda = Z.c_2(true, 19676320, composableWrapper)
                    layoutHelper.a(Long.MIN_VALUE, lambda)
                }
                if (allItems.size > 8) {
                    val moreButtonContent: @Composable LazyItemScope.() -> Unit = { TodoListOverflow(allItems) }
                    val lambda = Z.c_2(true, 156513633, moreButtonContent)
                    layoutHelper.a(Long.MIN_VALUE, lambda)
                }
                Unit
            }
            9 -> { /* Collection.joinToString */
                // This guards against a collection that contains itself, which would otherwise
                // recurse when printed.
                if (p === payload) "(this Collection)" else p.toString()
            }
            10 -> { /* Map.joinToString */
                // The key and value are checked separately, so a map stored as its own value
                // prints "(this Map)" only on that side.
                val entry = p as Map.Entry<*, *>
                val mapSelf = payload as Map<*, *>
                return StringBuilder()
                    .append(if (entry.key === mapSelf) "(this Map)" else entry.key.toString())
                    .append('=')
                    .append(if (entry.value === mapSelf) "(this Map)" else entry.value.toString())
                    .toString()
            }
            11 -> {
                val tagName = p as String
                ScreenModel.update(payload as ScreenModel, tagName)
                Unit
            }
            else -> {
                // Every caseId not matched above, including negative ones, lands here.
                val idx2 = p as Int
                val tempList2 = payload as W.m_2
                return tempList2.f(idx2)
            }
        }
    }
}
