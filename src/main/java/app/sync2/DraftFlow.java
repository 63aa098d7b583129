/*
 * Flow that collects its source through a NoteListCollector built from the downstream collector,
 * the view model, the draft and 0.
 */
package app.sync2;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import support.Unit;

public final class DraftFlow implements Flow {
    public final Flow source;
    public final NotesViewModel repository;
    public final NoteDraft draft;

    public DraftFlow(Flow flow, NotesViewModel viewModel, NoteDraft noteDraft) {
        super();
        source = flow;
        repository = viewModel;
        draft = noteDraft;
    }

    @Override
    public final Object collect(FlowCollector flowcollector, Continuation continuation) {
        final NoteListCollector listCollector = new NoteListCollector(flowcollector, repository, draft, 0);
        Object obj2 = source.collect(listCollector, continuation);
        // The suspended marker is passed back unchanged so the caller suspends too; any other
        // result means collection finished, and it is reported as Unit.
        return obj2 == CoroutineSingletons.COROUTINE_SUSPENDED ? obj2 : Unit.INSTANCE;
    }
}
