package app.notes.ui

import O.P3

/**
 * Shows the "camera permission required" message.
 */
class ShowCameraPermissionMessage(
    @JvmField val app: P3,
    completion: g3.d_2?,
) : i3.i_2(2, completion), p3.g_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: g3.d_2): g3.d_2 {
        return ShowCameraPermissionMessage(app, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as g3.d_2) as ShowCameraPermissionMessage).invokeSuspend(c3.p_2.a)
    }

    /**
     * label becomes 1 before P3.b runs, so a resume after suspension takes the state-1 branch. Any
     * other label throws. create always yields a fresh instance starting at label 0.
     */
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
            label = 1
            if (P3.b(app, "需要相机权限", null, 0, this, 14) === suspended) {
                return suspended
            }
        }
        return c3.p_2.a
    }
}
