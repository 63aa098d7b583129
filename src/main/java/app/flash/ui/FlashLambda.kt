/*
 * Chooses by kind among two layer updates, a tap handler and a sync setup, and casts the three
 * fields differently in each branch. The layer branches read values as Number and convert them to
 * Float. The tap branch acts only while the visible flag is false. The last branch returns an
 * EffectDisposer, while the others return Unit.
 */
package app.flash.ui

import android.content.Context
import app.audio.AudioPlayer
import app.host.ScreenHost
import app.notes.ui.EffectDisposer
import app.notes.ui.LifecycleEventHandler
import app.sync2.SyncViewModel

class FlashLambda(
    val scaleState: Any?,
    val visibleState: Any?,
    val animatable: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? =
        when (kind) {
            0 -> {
                val graphicsLayerScope = scope as k0.M_2
                val visible = (visibleState as R.b0_2<*>).value as Boolean
                graphicsLayerScope.a(
                    if (visible && (animatable as R.e0_2).d() > 0f) 1f - animatable.d() * 0.55f
                    else ((scaleState as p.d_2<*, *>).d() as Number).toFloat(),
                )
                Unit
            }
            1 -> {
                val graphicsLayerScope = scope as k0.M_2
                val scale = ((scaleState as p.d_2<*, *>).d() as Number).toFloat()
                // Both calls below receive the same product, so a source value of 0.8 and a scale
                // of 0.9 give 0.72 for each.
                val s = ((visibleState as p.d_2<*, *>).d() as Number).toFloat() * scale
                graphicsLayerScope.f(s); graphicsLayerScope.g(s)
                graphicsLayerScope.e(((animatable as p.d_2<*, *>).d() as Number).toFloat())
                Unit
            }
            2 -> {
                if (!((visibleState as R.b0_2<*>).value as Boolean)) {
                    ScreenHost.onTap(animatable as Context)
                    (scaleState as Function0<*>).invoke()
                }
                Unit
            }
            else -> {
                val viewModel = scaleState as SyncViewModel
                // startSync runs before enqueueSync(false, false), and both run every time this
                // branch is invoked, before the observer is created.
                viewModel.startSync()
                viewModel.enqueueSync(false, false)
                val observer = LifecycleEventHandler(0, viewModel)
                val owner = visibleState as androidx.lifecycle.w_2
                owner.lifecycle.a(observer)
                EffectDisposer(owner, observer, animatable as AudioPlayer, 0)
            }
        }
}
