package app.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

// Listener for MediaScanner scan completion
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * This holds no state, so one shared instance serves every scan.
     */
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Nothing to do once the scan has finished
    }
}
