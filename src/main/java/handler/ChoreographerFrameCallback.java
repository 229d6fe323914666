/*
 * Supplies a Choreographer frame callback that, on each frame, looks up the shared default
 * coroutine scheduler and the main dispatcher held by MainDispatcherLoader.
 */
package handler;

import android.view.Choreographer;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class ChoreographerFrameCallback implements Choreographer.FrameCallback{
    /**
     * The frameTimeNanos value is not read, so the outcome is the same for every frame.
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        // Reads the dispatcher fields, then fails with a NullPointerException.
        DefaultScheduler defaultScheduler = (DefaultScheduler) Dispatchers.getDefault();
        MainCoroutineDispatcher mainCoroutineDispatcher = MainDispatcherLoader.dispatcher;
        throw null;
    }
}
