package upload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import transport.Destination;

/**
 * Holds the stored destinations and the scheduler that their pending uploads are handed to.
 */
public final class PendingWorkInitializer {
    public final DestinationStore store = new DestinationStore();
    public final WorkScheduler scheduler = new WorkScheduler();

    /**
     * Keeps destinations in memory, in the order they were added.
     */
    public static final class DestinationStore {
        public final List<Destination> destinations = new ArrayList<>();

        public Iterable<Destination> loadContexts() {
            return destinations;
        }
    }

    /**
     * Records each scheduled destination with its attempt number; scheduling one again replaces it.
     */
    public static final class WorkScheduler {
        public final Map<Destination, Integer> scheduled = new LinkedHashMap<>();

        public void schedule(Destination destination, int attemptNumber) {
            scheduled.put(destination, attemptNumber);
        }
    }
}
