/*
 * Stops the adapter scan and sets the state to idle under the holder's lock, so the two change
 * together. Then it reports the devices found.
 */
package blescan;

import app.ble.ScanState;
import blecore.BleManagerHolder;
import com.clj.fastble.callback.BleScanCallback;

/**
 * Ends the scan when its time is up and hands everything found to the scan callback.
 */
public final class ScanTimeoutTask implements Runnable {
    public final BleScanner scanner;

    public ScanTimeoutTask(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        BleScannerHolder holder = BleScannerHolder.instance;
        synchronized (holder) {
            if (BleManagerHolder.INSTANCE.bluetoothAdapter != null) {
                BleManagerHolder.INSTANCE.bluetoothAdapter.stopLeScan(scanner);
            }
            holder.state = ScanState.STATE_IDLE;
        }
        // Drops every pending message and runnable on the timeout handler, including any other
        // queued run of this task.
        scanner.timeoutHandler.removeCallbacksAndMessages(null);
        BleScanCallback callback = scanner.callback;
        if (callback != null) {
            // snapshot() hands over a copy, so devices arriving later do not change the list the
            // callback holds.
            callback.onScanFinished(scanner.snapshot());
        }
    }
}
