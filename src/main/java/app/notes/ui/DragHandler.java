/*
 * Holds a single public, mutable coroutine Job reference that callers set and read.
 */
package app.notes.ui;

import kotlinx.coroutines.Job;

public final class DragHandler {
    public Job job;
}
