package handler;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

/**
 * Handle that stops a queued block from running.
 */
public final class RunnableCancellation implements DisposableHandle {
    public final Handler handler;
    public final Runnable block;

    public RunnableCancellation(Handler handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        Runnable runnable = this.block;
        // Does nothing if the block already ran or was never posted.
        this.handler.removeCallbacks(runnable);
    }
}
