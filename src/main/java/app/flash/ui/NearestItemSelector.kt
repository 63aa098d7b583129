/*
 * Drag handler that finds, on each pointer move, the orbiting item nearest the touch and keeps
 * selectedIndex in step with it. Item positions are rebuilt from angle and current scale around a
 * center at (hitRadius, hitRadius). When the winner changes, the old item is sprung back and the
 * new one enlarged.
 */
package app.flash.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import common.Context_Haptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 子选项触摸检测:
 * 计算触摸点距所有子选项的距离, 选择最近且在 120% 阈值内的;
 * 选中变化时触发触觉反馈 + 放大/恢复动画.
 */
class NearestItemSelector(
    private val hitRadius: Float,
    private val scope: CoroutineScope,
    private val density: Density,
    private val itemPositions: List<Any?>,
    private val itemScales: List<Animatable<Float, AnimationVector1D>>,
    private val itemAngles: List<Number>,
    private val orbitRadius: Float,
    private val maxDistance: Float,
    private val selectedIndex: MutableIntState,
    private val itemAnimations: List<Animatable<Float, AnimationVector1D>>,
    private val context: Context
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Consuming marks the change as handled for other pointer handlers.
        change.consume()
        val position = change.position
        // 触摸点转为相对坐标 (减去 hitRadius)
        val topLeft = Offset(position.x - hitRadius, position.y - hitRadius)
        // For example, maxDistance 40 at density 2 gives 80px, and times 1.2 gives 96px.
        val maxDistPx = with(density) { maxDistance.dp.toPx() } * 1.2f

        var bestIdx = -1
        var bestDist = Float.MAX_VALUE
        // itemScales and itemAngles share the index i, so both must be at least as long as
        // itemPositions.
        for (i in 0 until itemPositions.size) {
            val scale = itemScales[i].value
            // 缩放 < 0.25 的项不参与检测
            if (scale < 0.25f) continue
            val rad = itemAngles[i].toDouble() * Math.PI / 180
            // For example, angle 90, orbitRadius 100 and scale 0.5 give about (0, 50) from the
            // center.
            val tx = (Math.cos(rad) * orbitRadius * (scale.toDouble())).toFloat()
            val ty = (Math.sin(rad) * orbitRadius * (scale.toDouble())).toFloat()
            val dx = topLeft.x - tx
            val dy = topLeft.y - ty
            val dist = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            // The strict < keeps the lower index when two distances are equal.
            if (dist < maxDistPx && dist < bestDist) {
                bestIdx = i
                bestDist = dist
            }
        }

        // If no item is in range, bestIdx stays -1 and the current selection is cleared.
        if (bestIdx != selectedIndex.intValue) {
            // 旧选中项恢复缩放
            if (selectedIndex.intValue >= 0) {
                val previous = selectedIndex.intValue
                scope.launch(block = ItemResetAnimator(itemAnimations, previous))
            }
            selectedIndex.intValue = bestIdx
            // 新选中项: 触觉反馈 + 放大
            if (bestIdx >= 0) {
                Context_Haptics.perform(context)
                scope.launch(block = ItemEnlargeAnimator(itemAnimations, bestIdx))
            }
        }
    }
}
