/*
 * Shows a long toast reporting whether a restore succeeded, choosing one of two fixed messages
 * from the captured success flag. create copies the context and flag into a new instance, and
 * invoke runs it at once with Unit, so the toast appears without suspending.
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

public final class RestoreResultToast extends SuspendLambda implements Function2<Object, Object, Object> {

	public final Context context;
	public final boolean success;

	public RestoreResultToast(Context context, boolean success, Continuation continuation) {
		super(2, continuation);
		this.context = context;
		this.success = success;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new RestoreResultToast(this.context, this.success, continuation));
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume result is rethrown before any message is chosen.
		ResultKt.throwOnFailure(result);
		Context context = this.context;
		String message;
		// The success text also asks for an app restart; failure gets a shorter fixed message.
		if (this.success) {
			message = "恢复成功，请重启应用";
		} else {
			message = "恢复失败";
		}

		// Duration 1 is Toast.LENGTH_LONG, unlike the short backup and cache toasts.
		Toast.makeText(context, (CharSequence)message, 1).show();
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((RestoreResultToast)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
