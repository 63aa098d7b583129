/*
 * Draws the fan menu from state that this composable only reads. editorLaunchCoroutine, started
 * from the button's pointerInput, writes that state: the per-action reveal and scale animatables,
 * the backdrop (header) and title animatables, the shown flag and the hovered index. Every visual
 * property is applied in offset or graphicsLayer lambdas that read those animatables, so each
 * animation frame only redraws. The gesture handler is keyed on actions, so a new action list
 * restarts it with the matching animatables.
 */
package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The long-press fan menu (输入方式 扇形菜单): a long press on the button opens [actions] on a half
 * circle above it (FlashActionHandler kind 0), sliding grows the nearest (NearestItemSelector),
 * letting go over one folds the menu and reports its index to [onAction] (ActionLauncher), letting
 * go over none or a cancelled gesture only folds it (BackgroundTask kind 0).
 */
@Composable
fun FanMenu(actions: List<FabAction>, onAction: (Int) -> Unit) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // One reveal per action, from 0 (folded) to 1 (out). It both pushes the entry along its angle
    // and scales it, so 0.5 puts it halfway out at half size. Keying on the count gives fresh
    // animatables when the number of actions changes.
    val reveals = remember(actions.size) { List(actions.size) { Animatable(0f) } }
    // Hover growth factor, multiplied with the reveal; 1 is the resting size.
    val scales = remember(actions.size) { List(actions.size) { Animatable(1f) } }
    val header = remember { Animatable(0f) }
    val title = remember { Animatable(0f) }
    // Typed Any? to match the MutableState<Any?> that ActionLauncher takes. Only a Boolean true
    // shows the menu, because of the == true checks.
    val shown = remember { mutableStateOf<Any?>(false) }
    // -1 means no entry is hovered, so getOrNull returns null and the title falls back to the
    // prompt text.
    val hovered = remember { mutableIntStateOf(-1) }
    // From 200° (left) through 270° (up) to 340° (right), y pointing down.
    val angles = List(actions.size) { 200f + 140f * it / (actions.size - 1).coerceAtLeast(1) }
    // At full reveal entries sit 110 dp from the button's center. With three actions at 200°, 270°
    // and 340°, the middle one lands at (0, −110 dp), straight above.
    val orbit = with(density) { 110.dp.toPx() }
    val hitRadius = with(density) { 28.dp.toPx() }
    // The pointerInput block restarts only when actions change, so it reads the newest onAction
    // through this state.
    val report = rememberUpdatedState(onAction)
    // An entry left grown by the last menu starts at its size again.
    LaunchedEffect(shown.value) { if (shown.value == true) scales.forEach { it.snapTo(1f) } }
    // The layout stays 56 dp. requiredSize and unbounded wrapContentSize let the menu draw outside
    // it without growing it.
    Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) {
        if (shown.value == true) {
            Box(
                Modifier.requiredSize(300.dp).graphicsLayer { scaleX = header.value; scaleY = header.value; alpha = header.value.coerceIn(0f, 1f) }
                    .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
            )
            // Shown 170 dp above the button, clear of the 110 dp orbit of the entries.
            Text(
                actions.getOrNull(hovered.intValue)?.label ?: "选择录入方式",
                Modifier.wrapContentSize(unbounded = true).offset(y = -170.dp).graphicsLayer { alpha = title.value.coerceIn(0f, 1f) },
                style = MaterialTheme.typography.titleMedium,
            )
            actions.forEachIndexed { index, action ->
                val rad = angles[index] * Math.PI / 180
                Column(
                    Modifier.wrapContentSize(unbounded = true).offset {
                        // The distance grows with the reveal, so entries slide out from the
                        // button's center.
                        val r = orbit * reveals[index].value
                        IntOffset((cos(rad) * r).roundToInt(), (sin(rad) * r).roundToInt())
                    }.graphicsLayer {
                        // A hovered entry grows only as far as it is revealed; it stays at zero
                        // while folded.
                        val s = reveals[index].value * scales[index].value
                        scaleX = s; scaleY = s
                    },
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Box(Modifier.size(48.dp).background(action.color, CircleShape), contentAlignment = Alignment.Center) {
                        Icon(action.icon, null, tint = Color.White)
                    }
                    Text(action.label, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
        Box(
            Modifier.size(56.dp).background(MaterialTheme.colorScheme.primary, CircleShape).pointerInput(actions) {
                // The gesture code reports an entry object. Its position in scales is the action
                // index passed on, and is -1 if it is not one of them.
                editorLaunchCoroutine(
                    this, context, scope, reveals, shown, header, title, hovered, scales, { entry -> report.value(scales.indexOf(entry)) },
                    hitRadius, density, actions, angles, orbit, 40f,
                )
            },
            contentAlignment = Alignment.Center,
        ) {
            // The button itself, always present, whether or not the menu is shown.
            Icon(Icons.Rounded.Add, "录入", tint = MaterialTheme.colorScheme.onPrimary)
        }
    }
}
