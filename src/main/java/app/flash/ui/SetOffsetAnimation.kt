package app.flash.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

/** Animates [animatable] to [targetValue] along [animationSpec], suspending until it gets there. */
internal class SetOffsetAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val targetValue: Float,
    private val animationSpec: AnimationSpec<Float>,
) {
    suspend operator fun invoke() {
        animatable.animateTo(targetValue, animationSpec)
    }
}
