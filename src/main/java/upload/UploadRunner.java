package upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs uploads; metricsStore counts what happened since the last metrics reset.
 */
public final class UploadRunner {
    public final MetricsStore metricsStore = new MetricsStore();

    /**
     * Counters by name, for example dropped events by log source.
     */
    public static final class MetricsStore {
        public final Map<String, Long> counters = new HashMap<>();

        public void resetMetrics() {
            counters.clear();
        }
    }
}
