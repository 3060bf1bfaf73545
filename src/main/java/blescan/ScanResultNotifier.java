/*
 * Reads the scanner's callback only when run, so the callback in place at that moment is the one
 * told. Without a callback nothing happens.
 */
package blescan;

import com.clj.fastble.callback.BleScanCallback;

/**
 * Tells the scan callback whether the scan started.
 */
public final class ScanResultNotifier implements Runnable {
    public final BleScanner scanner;
    public final boolean started;

    public ScanResultNotifier(BleScanner scanner, boolean started) {
        this.scanner = scanner;
        this.started = started;
    }

    @Override
    public void run() {
        BleScanCallback callback = scanner.callback;
        if (callback != null) {
            callback.onScanStarted(started);
        }
    }
}
