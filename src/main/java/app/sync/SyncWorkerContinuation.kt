/*
 * Holds the state of a suspended SyncWorker.doWork call between resumptions: the trigger,
 * references, content, title, start time and last result. invokeSuspend stores the incoming
 * result, ORs the sign bit into label and calls doWork again with this same object, so every field
 * must survive across those calls.
 */
package app.sync

import com.ralvavo.data.sync.SyncWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.x_2

class SyncWorkerContinuation(
    @JvmField val worker: SyncWorker,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField
    var activeWorker: SyncWorker? = null

    @JvmField
    var trigger: String? = null

    @JvmField
    var pageRef: x_2? = null

    @JvmField
    var flagRef: x_2? = null

    @JvmField
    var content: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var startedAt: Long = 0L

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return worker.doWork(this)
    }
}
