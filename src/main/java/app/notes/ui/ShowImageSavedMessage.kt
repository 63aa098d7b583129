/*
 * Runs a resumable task that shows the fixed "已保存图片笔记" message through P3.b on app. invoke builds
 * a fresh copy through create and starts it.
 */
package app.notes.ui

import O.P3

/**
 * Shows the "image note saved" message.
 */
class ShowImageSavedMessage(
    @JvmField val app: P3,
    completion: g3.d_2?,
) : i3.i_2(2, completion), p3.g_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: g3.d_2): g3.d_2 {
        return ShowImageSavedMessage(app, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as g3.d_2) as ShowImageSavedMessage).invokeSuspend(c3.p_2.a)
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
            // Setting label to 1 first means a resume after suspension returns c3.p_2.a without
            // calling P3.b again.
            label = 1
            if (P3.b(app, "已保存图片笔记", null, 0, this, 14) === suspended) {
                return suspended
            }
        }
        return c3.p_2.a
    }
}
