package events;

import android.os.Bundle;

/**
 * Receives one event's parameters as a Bundle.
 */
public interface BundleReceiver {
    void onEvent(Bundle bundle);
}
