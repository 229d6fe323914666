package handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1;

/**
 * Cancellation callback for a delayed resume.
 */
public final class RemoveCallbackOnCancel implements Function1 {
    public final HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 task;
    public final HandlerContext context;

    public RemoveCallbackOnCancel(HandlerContext context, HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public final Object invoke(Object c) {
        // The cause is never used, so every cancellation is treated the same.
        Throwable cause = (Throwable) c;

        // Drops the pending resume so it cannot run once the wait is cancelled.
        this.context.handler.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
