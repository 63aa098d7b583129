package app.todo.ui

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Plays the launcher's part for the widget "今日待办": binds a widget id to its receiver in
 * AppWidgetManager, sends the receiver APPWIDGET_UPDATE as the widget host does, and reads back
 * the texts of the views AppWidgetManager shows for that id.
 */
object WidgetHost {
    fun update(context: Context): List<String> {
        val manager = AppWidgetManager.getInstance(context)
        val host = shadowOf(manager)
        val provider = ComponentName(context, TodayTodoWidgetReceiver::class.java)
        val id = manager.getAppWidgetIds(provider).firstOrNull() ?: 1.also {
            host.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
            host.bindAppWidgetId(it, provider)
        }
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // The session composes on the main looper and loads from the database off it; let app time
        // pass until what the widget shows has stayed the same for a second.
        var shown = emptyList<String>()
        var still = 0
        val end = System.currentTimeMillis() + 20_000
        while (still < 20 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val now = host.getViewFor(id)?.let { texts(it) }.orEmpty()
            still = if (now == shown && now.isNotEmpty()) still + 1 else 0
            shown = now
            Thread.sleep(50)
        }
        return shown
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) out += v.text.toString()
        if (v is AdapterView<*>) for (i in 0 until (v.adapter?.count ?: 0)) texts(v.adapter.getView(i, null, v), out)
        else if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
}
