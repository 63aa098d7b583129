/*
 * Shows a short toast reporting a backup failure, built from a fixed prefix followed by the
 * error's localized message. The context and error are captured at construction. create copies
 * them into a fresh instance for each run, and invoke runs that instance's body at once with Unit,
 * so the toast appears without suspending.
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

public final class BackupFailureToast extends SuspendLambda implements Function2<Object, Object, Object> {

	public final Context context;
	public final Throwable error;

	public BackupFailureToast(Context context, Throwable error, Continuation continuation) {
		super(2, continuation);
		this.context = context;
		this.error = error;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new BackupFailureToast(this.context, this.error, continuation));
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// If the coroutine was resumed with a failure, it is rethrown here and no toast is shown.
		ResultKt.throwOnFailure(result);
		StringBuilder builder = new StringBuilder();
		builder.append("备份失败: ");
		Throwable error = this.error;
		Context context = this.context;
		// If getLocalizedMessage returns null, StringBuilder appends the text "null" after the
		// prefix instead of failing.
		String message = builder.append(error.getLocalizedMessage()).toString();
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, (CharSequence)message, 0).show();
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((BackupFailureToast)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
