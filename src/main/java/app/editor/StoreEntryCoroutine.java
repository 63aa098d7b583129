/*
 * One-shot coroutine body that records value in the entries map under the segment's id. invoke
 * copies itself through create and runs invokeSuspend once. The body has no suspension point, so
 * the entry is stored before invoke returns Unit.
 */
package app.editor;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StoreEntryCoroutine extends SuspendLambda implements Function2 {
    public final Map entries;
    public final TextBlock segment;

    public final StoreValue value;

    public StoreEntryCoroutine(Map entries, TextBlock segment, StoreValue value, Continuation continuation) {
        super(2, continuation);
        this.entries = entries;
        this.segment = segment;
        this.value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StoreEntryCoroutine(this.entries, this.segment, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        StoreEntryCoroutine coroutine = (StoreEntryCoroutine) create((CoroutineScope) obj, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, and the map is left untouched.
        ResultKt.throwOnFailure(obj);
        String key = this.segment.id;
        StoreValue value = this.value;
        // An existing entry for the same id is replaced, so repeated runs keep only the latest
        // value.
        this.entries.put(key, value);
        return Unit.INSTANCE;
    }
}
