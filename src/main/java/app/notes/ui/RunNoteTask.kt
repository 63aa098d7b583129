/*
 * Runs a resumable task that calls A.U_2.g with accessory and index once, returning the suspension
 * marker if that call suspends. create copies the captured values into a fresh instance, and
 * invoke runs that copy from its start.
 */
package app.notes.ui

/**
 * Runs [A.U_2.g] for [accessory] with the given [index].
 */
class RunNoteTask(
    @JvmField val accessory: A.e_2,
    @JvmField val index: Int,
    completion: g3.d_2?,
) : i3.i_2(2, completion), p3.g_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: g3.d_2): g3.d_2 {
        return RunNoteTask(accessory, index, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as g3.d_2) as RunNoteTask).invokeSuspend(c3.p_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = h3.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            R0.D_2.D0(result)
        } else {
            R0.D_2.D0(result)
            // label is set to 1 before the call, so a later resume takes the state-1 branch and
            // does not call A.U_2.g again. Any label other than 0 or 1 throws.
            label = 1
            if (A.U_2.g(accessory, index, this) === suspended) {
                return suspended
            }
        }
        return c3.p_2.a
    }
}
