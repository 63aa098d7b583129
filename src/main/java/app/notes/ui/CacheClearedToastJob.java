/*
 * Shows a short fixed toast reporting that the cache was cleared. The context is the only state.
 * create clones the job with a new continuation and invoke runs that clone at once with Unit, so
 * each call shows the toast once without suspending.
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

public final class CacheClearedToastJob extends SuspendLambda implements Function2<Object, Object, Object> {

	public final Context context;

	public CacheClearedToastJob(Context context, Continuation continuation) {
		super(2, continuation);
		this.context = context;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new CacheClearedToastJob(this.context, continuation));
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows a failure passed in as the resume result instead of showing the toast.
		ResultKt.throwOnFailure(result);
		Context context = this.context;
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(context, (CharSequence) "缓存已清除", 0).show();
		return Unit.INSTANCE;
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((CacheClearedToastJob)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}
}
