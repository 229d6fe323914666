/*
 * Bundles one event and its transport context as a critical section for a SynchronizationGuard:
 * when the guard runs it, the event is written to the EventStore and then a WorkScheduler job is
 * scheduled for that context.
 */
package scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventStoreCriticalSection implements SynchronizationGuard.CriticalSection {
  public final EventStore eventStore;
  public final WorkScheduler workScheduler;
  public final TransportContext transportContext;
  public final EventInternal event;

  public EventStoreCriticalSection(
      EventStore eventStore, WorkScheduler workScheduler, TransportContext transportContext, EventInternal event) {
    this.eventStore = eventStore;
    this.workScheduler = workScheduler;
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public final Object execute() {
    eventStore.persist(transportContext, event);
    // Persisting first means the scheduled work can find the event already stored.
    workScheduler.schedule(transportContext, 1);

    // The section yields no value, so null is returned to the guard.
    return null;
  }
}
