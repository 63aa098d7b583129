/*
 * A single FlowCollector whose behaviour is chosen by mode, with the three untyped fields read as
 * different types in each branch. In mode 1, each value cancels the job held in a shared ref and
 * waits for it to end, then launches a new job. In mode 2, a progress value is forwarded only when
 * a list holds two or more items. Any other mode stores a boolean from a predicate into a mutable
 * value.
 */
package app.sync2

import P.JobCancelledException
import P.LaunchBlock
import R.FloatSetter
import R.MutableState
import R.MutableValue
import app.audio.DateParser
import app.sync.SortKeyFunction
import com.ralvavo.data.local.entity.NoteEntity
import com.ralvavo.data.model.FlashItem
import com.ralvavo.data.model.FlashType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import p.ChartSample
import pairs.StatusEvent

class NoteListCollector(
    val source: Any,
    val target: Any,
    val sink: Any,
    val mode: Int,
) : FlowCollector<Any?> {

    /**
     * Fixes mode 1, so the job ref becomes source, the scope becomes target and the block becomes
     * sink.
     */
    constructor(ref: Ref.ObjectRef<Job?>, scope: CoroutineScope, block: suspend (Any?) -> Any?) : this(ref, scope, block, 1)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0, the note mapping and sort, stands in NotesViewModel.filteredNotes.
            1 -> {
                val ref = source as Ref.ObjectRef<Job?>
                ref.element?.let { prev ->
                    prev.cancel(JobCancelledException())
                    // Joining after the cancel makes the old action finish before the new one
                    // starts, so the two never overlap.
                    prev.join()
                }
                // UNDISPATCHED runs the new block on the current thread up to its first
                // suspension. The job is stored back in the ref so the next emit can cancel it.
                val scope = target as CoroutineScope
                val action = sink as suspend (Any?) -> Any?
                ref.element = scope.launch(start = CoroutineStart.UNDISPATCHED, block = LaunchBlock(action, value, scope))
            }
            2 -> {
                val update = value as StatusEvent
                val state = source as MutableState<List<Any?>>
                // With zero or one items nothing happens, and this branch never sets the flag back
                // to false.
                if (state.value.size > 1) {
                    @Suppress("UNCHECKED_CAST")
                    (target as MutableState<Boolean>).value = true
                    (sink as FloatSetter).set(update.progress)
                }
            }
            else -> {
                val hasChanges = value as Boolean
                // When there are no changes, the predicate is not called and false is stored.
                val result = if (hasChanges) {
                    @Suppress("UNCHECKED_CAST")
                    val predicate = (sink as MutableState<(Any?, Any?) -> Boolean>).value
                    val snapshot = target as ChartSample
                    predicate.invoke(snapshot.sampler.sample(), snapshot.input.value)
                } else false
                (source as MutableValue).value = result
            }
        }
    }
}
