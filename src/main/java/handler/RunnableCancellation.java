package handler;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Handle that stops a queued block from running.
 */
public final class RunnableCancellation implements DisposableHandle {
    public final HandlerContext context;
    public final Runnable block;

    public RunnableCancellation(HandlerContext context, Runnable block) {
        this.context = context;
        this.block = block;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        Runnable runnable = this.block;
        // Does nothing if the block already ran or was never posted.
        this.context.handler.removeCallbacks(runnable);
    }
}
