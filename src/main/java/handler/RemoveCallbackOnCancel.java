package handler;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancellation callback for a delayed resume.
 */
public final class RemoveCallbackOnCancel implements Function1 {
    // HandlerContext's scheduleResumeAfterDelay runnable: an anonymous class, which Java can't name
    public final Runnable task;
    public final Handler handler;

    public RemoveCallbackOnCancel(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final Object invoke(Object cause) {
        // The cause is never used, so every cancellation is treated the same.
        // Drops the pending resume so it cannot run once the wait is cancelled.
        this.handler.removeCallbacks(this.task);
        return Unit.INSTANCE;
    }
}
