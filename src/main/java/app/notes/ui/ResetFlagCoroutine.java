/*
 * Coroutine body that, if trigger currently holds true, sets visible to false and passes target to
 * NoteScreenContent.resetFlag. invoke makes a fresh copy through create and runs it at once with
 * Unit. The body never suspends, and it does nothing when trigger is false.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final MutableState trigger;
	public final MutableState visible;
	public final MutableState target;

	public ResetFlagCoroutine(MutableState trigger, MutableState visible, MutableState target, Continuation continuation) {
		super(2, continuation);
		this.trigger = trigger;
		this.visible = visible;
		this.target = target;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new ResetFlagCoroutine(this.trigger, this.visible, this.target, continuation));
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume result is rethrown before any state is read.
		ResultKt.throwOnFailure(result);
		// The value is read when the body runs, not when the coroutine was built. Unboxing throws
		// if trigger holds null.
		if ((Boolean)this.trigger.getValue()) {
			Boolean hidden = false;
			this.visible.setValue(hidden);
			// Runs only after visible has been set to false.
			NoteScreenContent.resetFlag(this.target);
		}

		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ResetFlagCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
