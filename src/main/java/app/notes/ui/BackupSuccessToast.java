/*
 * Shows a short toast announcing a finished backup, using only the captured context. invoke builds
 * a fresh copy through create and runs its body immediately with Unit. The body never suspends and
 * always returns Unit once the toast is shown.
 */
package app.notes.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackupSuccessToast extends SuspendLambda implements Function2<Object, Object, Object> {

	public final Context context;

	public BackupSuccessToast(Context context, Continuation continuation) {
		super(2, continuation);
		this.context = context;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new BackupSuccessToast(this.context, continuation));
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume result is rethrown before anything is shown.
		ResultKt.throwOnFailure(result);
		Context context = this.context;
		String message = "备份完成";
		// Duration 0 selects Toast.LENGTH_SHORT, the same length the failure toast uses.
		Toast.makeText(context, (CharSequence)message, 0).show();
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((BackupSuccessToast)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
