package tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in until a real TrailSource is set, holding every handler registered with it.
 */
public final class PlaceholderTrailSource implements TrailSource {
    public final List<TrailHandler> handlers = new ArrayList<>();

    @Override
    public void registerHandler(TrailHandler handler) {
        handlers.add(handler);
    }
}
