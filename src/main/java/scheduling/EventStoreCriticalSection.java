package scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs inside the synchronization guard, so the persist and the schedule happen as one step with
 * respect to other guarded work.
 */
public final class EventStoreCriticalSection implements SynchronizationGuard.CriticalSection {
  public final DefaultScheduler scheduler;
  public final TransportContext transportContext;
  public final EventInternal event;

  public EventStoreCriticalSection(
      DefaultScheduler scheduler, TransportContext transportContext, EventInternal event) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public final Object execute() {
    // Persist before scheduling, so the scheduled work can find this event in the store.
    scheduler.eventStore.persist(transportContext, event);
    scheduler.workScheduler.schedule(transportContext, 1);

    return null;
  }
}
