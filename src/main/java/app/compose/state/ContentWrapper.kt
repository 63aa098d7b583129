/*
 * Holds one of two argument shapes, tagged kind 0 or 1 by the public constructor used, and passes
 * them to a.a_2.M or E.e_2.a on invoke. The primary constructor is private, so the casts in invoke
 * always match what each secondary constructor stored.
 */
package app.compose.state

class ContentWrapper private constructor(
    private val kind: Int,
    private val duration: Long,
    private val first: Any?,
    private val second: Any?,
    private val flags: Int,
) : Function2<R.q_2, Int, Unit> {
    constructor(duration: Long, first: H1.c_2, second: Z.c_2, flags: Int) :
        this(0, duration, first, second, flags)

    constructor(first: I.o_2, second: d0.q_2, duration: Long, flags: Int) :
        this(1, duration, first, second, flags)

    override fun invoke(composer: R.q_2, changed: Int) {
        when (kind) {
            0 -> {
                a.a_2.M(
                    duration,
                    first as H1.c_2,
                    second as Z.c_2,
                    composer,
                    flags or 1,
                )
            }

            else -> {
                // flags or 1 sets bit 0 before R.e_2.V sees it, so flags 4 becomes 5.
                E.e_2.a(
                    first as I.o_2,
                    second as d0.q_2,
                    duration,
                    composer,
                    R.e_2.V(flags or 1),
                )
            }
        }
    }
}
