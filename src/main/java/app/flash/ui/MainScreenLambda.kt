package app.flash.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.navigation.compose.rememberNavController
import app.theme.tokens.FilledTextFieldDefaults
import com.ralvavo.MainActivity
import navigation.NavigationContent
import options.Option
import app.sync2.ThemeMode

/**
 * One composable body shared by several screens, chosen by kind. The type of arg depends on
 * kind: 0 needs a State holding the icon's rotation, 1 TextEntry, 2 Option, 3 a List of Triple,
 * and any other value needs MainActivity. A mismatched arg fails with ClassCastException at the
 * cast.
 */
class MainScreenLambda(
    @JvmField val kind: Int,
    @JvmField val arg: Any
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                    val icon = Icons.Rounded.MoreVert
                    val tint = MaterialTheme.colorScheme.onSurfaceVariant
                    val iconModifier = Modifier.size(22.dp)
                    val state = arg as State<*>
                    Icon(
                        icon,
                        "\u66f4\u591a",
                        iconModifier.graphicsLayer { rotationZ = (state.value as Number).toFloat() },
                        tint
                    )
            }
            1 -> {
                    val entry = arg as TextEntry
                    val text = entry.text
                    // TextFormatting.format runs again only when the text itself changes, so
                    // redrawing with the same text reuses the stored result.
                    val annotated: AnnotatedString = remember(text) { TextFormatting.format(entry.text) }
                    val style = MaterialTheme.typography.bodyMedium
                    Text(
                        annotated,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                        style = style
                    )
            }
            2 -> {
                    // The option title is passed as the text to show.
                    val markdown = (arg as Option).title
                    Text(markdown)
            }
            3 -> {
                    val root = Modifier
                    val scrollModifier = root.verticalScroll(rememberScrollState())
                    val columnAlignment = Alignment.Start
                    Column(scrollModifier, horizontalAlignment = columnAlignment) {
                    val introStyle = MaterialTheme.typography.bodyMedium
                    Text(
                        "\u672c\u5e94\u7528\u4f7f\u7528\u4e86\u4ee5\u4e0b\u5f00\u6e90\u7ec4\u4ef6\uff0c\u6309\u8bb8\u53ef\u8bc1\u8981\u6c42\u5217\u51fa\u7248\u6743\u58f0\u660e\uff1a",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = introStyle
                    )
                    // A 12f spacer separates the intro text from the list.
                    Spacer(root.height(12.dp))
                    // Each element must be a Triple whose first, second and third are Strings, used
                    // as title, subtitle and trailing text.
                    val input = arg as List<*>
                    input.forEachIndexed { index, item ->
                        val entry = item as Triple<*, *, *>
                        val title = entry.first as String
                        val subtitle = entry.second as String
                        val trailing = entry.third as String
                        val rowBase = root.fillMaxWidth()
                        val spacing = 8f
                        val rowModifier = rowBase.padding(vertical = spacing.dp)
                        Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                        // the inner column holding the two text lines
                        Column(Modifier.weight(1f)) {
                        val typography = MaterialTheme.typography
                        val titleStyle = typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                        val colors = MaterialTheme.colorScheme
                        Text(title, color = colors.onSurface, style = titleStyle)
                        val subtitleStyle = typography.labelSmall
                        Text(subtitle, color = colors.onSurfaceVariant, style = subtitleStyle)
                        }
                        val trailingStyle = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold)
                        val accentColor = FilledTextFieldDefaults.defaultStyle.current
                        Text(
                            trailing,
                            root.padding(start = spacing.dp, top = 2.dp),
                            accentColor,
                            style = trailingStyle
                        )
                        }
                        // divider between entries, not after the last one
                        if (index < input.lastIndex) {
                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                        }
                    }
                    }
            }
            else -> {
                    val activity = arg as MainActivity
                    val settings = activity.mainViewModel
                    val collectAsState by settings.visualMode.collectAsState()
                    val collectAsState2 by settings.colorScheme.collectAsState()
                    val collectAsState3 by settings.themeMode.collectAsState()
                    var darkTheme = isSystemInDarkTheme()
                    // Ordinal 0 keeps the system's choice, 1 forces light and 2 forces dark. The
                    // when is exhaustive, so a new ThemeMode entry needs its own branch here.
                    when (collectAsState3) {
                        ThemeMode.SYSTEM -> Unit
                        ThemeMode.LIGHT -> darkTheme = false
                        ThemeMode.DARK -> darkTheme = true
                    }
                    val navController = rememberNavController()
                    FilledTextFieldDefaults.applyTheme(
                        darkTheme,
                        collectAsState2,
                        collectAsState
                    ) {
                        NavigationContent(navController, activity)
                    }
            }
        }
    }
}

/** The app root that MainActivity shows: the theme from the settings, then navigation. */
@Composable
fun MainScreen() {
    val context = LocalContext.current as Context
    MainScreenLambda(4, context as MainActivity)()
}
