/*
 * Function object that computes a dirty mask for scope and then either calls composer.P() or
 * forwards scope, flags and dirty bits 1 to 3 (dirty and 0xe) to content.b.
 */
package app.compose.state

class ComposableWrapper(
    private val content: Z.c_2,
    private val flags: Int,
) : Function3<ContentScope, R.q_2, Int, Unit> {
    override fun invoke(scope: ContentScope, composer: R.q_2, changed: Int) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.f(scope)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((dirty and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            content.b(scope, flags, composer, dirty and 0xe)
        }
    }
}
