package analytics;

import events.BundleReceiver;

import java.util.ArrayList;
import java.util.List;

import tracking.TrailHandler;
import tracking.TrailSource;

/**
 * Forwards events to eventReceiver and registers trail handlers with trailSource; handlers
 * registered while trailSource is a placeholder are also kept in pendingHandlers.
 */
public final class AnalyticsProxy {
    public final BundleReceiver eventReceiver;
    public final TrailSource trailSource;
    public final List<TrailHandler> pendingHandlers = new ArrayList<>();

    public AnalyticsProxy(BundleReceiver eventReceiver, TrailSource trailSource) {
        this.eventReceiver = eventReceiver;
        this.trailSource = trailSource;
    }
}
