/*
 * Wraps a Handler and a Runnable as a coroutine DisposableHandle, so disposing it removes that
 * Runnable's pending posts from the Handler's queue.
 */
package handler;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;

public final class RunnableCancellation implements DisposableHandle {
    public final Handler handler;
    public final Runnable block;

    public RunnableCancellation(Handler handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final void dispose() {
        this.handler.removeCallbacks(this.block);
    }
}
