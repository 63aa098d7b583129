/*
 * Builds the callback used as a DisposableEffect body, picking its result by variant.
 */
package app.flash.ui

import app.notes.ui.ActionDisposable as DisposeCallback

/**
 * 副作用 Lambda：variant 0 直接调用 onDispose；其余用于 DisposableEffect(key) { ... }，返回对应的释放回调。
 */
class DisposableEffectFactory(
    private val onDispose: () -> Unit,
    private val variant: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (variant) {
            // Variant 0 runs onDispose at once and returns Unit; variants 1 and above wrap it in
            // DisposeCallback with flag 0 or 1.
            0 -> onDispose()
            1 -> DisposeCallback(onDispose, 0)
            else -> DisposeCallback(onDispose, 1)
        }
    }
}
