/*
 * Singleton function object returning a new ComposableState from every invoke call.
 */
package app.compose.state

object ObjectCreatorFirst : Function0<ComposableState> {
    override fun invoke(): ComposableState = ComposableState()
}
