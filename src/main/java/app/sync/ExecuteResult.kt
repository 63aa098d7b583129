/*
 * Immutable outcome of a sync execution: the error count, the tasks that succeeded, the committed
 * entries by key, whether the run was aborted and the successful entity ids. Equality and hashing
 * are written out field by field, so two results compare equal exactly when all five values match.
 */
package app.sync

import com.ralvavo.data.sync.FileEntry

class ExecuteResult(
    val errors: Int,
    val successTasks: List<SyncTask>,
    val committedEntries: Map<String, FileEntry>,
    val aborted: Boolean,
    val successEntityIds: Set<String>,
) {
    /** The number of failed tasks, under the name the engine reads. */
    val errorCount: Int get() = errors

    /**
     * Fields are compared in declaration order, and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExecuteResult) return false
        if (this.errors != other.errors) return false
        if (this.successTasks != other.successTasks) return false
        if (this.committedEntries != other.committedEntries) return false
        if (this.aborted != other.aborted) return false
        if (this.successEntityIds != other.successEntityIds) return false
        return true
    }

    /**
     * Combines the same five fields with the usual multiplier of 31, so results that are equal
     * also hash equally.
     */
    override fun hashCode(): Int {
        var result = errors.hashCode()
        result = 31 * result + successTasks.hashCode()
        result = 31 * result + committedEntries.hashCode()
        result = 31 * result + aborted.hashCode()
        result = 31 * result + successEntityIds.hashCode()
        return result
    }

    /**
     * Lists every field, with the collections printed in their own toString form.
     */
    override fun toString(): String = "ExecuteResult(errors=$errors, successTasks=$successTasks, committedEntries=$committedEntries, aborted=$aborted, successEntityIds=$successEntityIds)"
}
