/*
 * Three-argument suspend lambda that pairs a text string with a NoteDraft in a ConnectResult,
 * without suspending. invoke builds a fresh instance for every call, fills text from the first
 * argument and draft from the second, and runs it at once, so calls never share fields.
 */
package app.sync2;

import common.SharedUtils;

import coroutines.Continuation;

import functions.Function3;

import intrinsics.CoroutineSingletons;

import support.ConnectResult;
import support.Unit;

import suspending.SuspendLambda;

public final class DraftPairBuilder extends SuspendLambda implements Function3 {
    public NoteDraft draft;
    public String text;

    public DraftPairBuilder(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        DraftPairBuilder builder = new DraftPairBuilder(3, (Continuation) obj3);
        builder.text = (String) obj;
        builder.draft = (NoteDraft) obj2;
        return builder.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SharedUtils.throwOnFailure(obj);
        String s = text;
        NoteDraft noteDraft = draft;
        return new ConnectResult(s, noteDraft);
    }
}
