/*
 * Runs a resumable task that shows the fixed "请先在设置里启用 AI 并填写 API Key" message through P3.b on
 * app. create copies app into a fresh instance, and invoke starts it.
 */
package app.notes.ui

import O.P3

/**
 * Shows the message asking to enable AI and enter an API key in the settings.
 */
class ShowApiKeyRequiredMessage(
    @JvmField val app: P3,
    completion: g3.d_2?,
) : i3.i_2(2, completion), p3.g_2 {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: g3.d_2): g3.d_2 {
        return ShowApiKeyRequiredMessage(app, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as g3.d_2) as ShowApiKeyRequiredMessage).invokeSuspend(c3.p_2.a)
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
            // label moves to 1 before P3.b runs, so resuming after suspension skips to the end
            // instead of showing the message twice.
            label = 1
            if (P3.b(app, "请先在设置里启用 AI 并填写 API Key", null, 0, this, 14) === suspended) {
                return suspended
            }
        }
        return c3.p_2.a
    }
}
