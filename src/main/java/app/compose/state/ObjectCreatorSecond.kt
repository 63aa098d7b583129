/*
 * Singleton function object returning a new DataState from every invoke call.
 */
package app.compose.state

object ObjectCreatorSecond : Function0<DataState> {
    override fun invoke(): DataState = DataState()
}
