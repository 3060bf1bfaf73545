/*
 * A process-wide singleton pairing the single BleScanner with its ScanState; ScanTimeoutTask locks
 * it while stopping the scan and resetting the state to idle.
 */
package blescan;

import app.ble.ScanState;

/**
 * The one scan of the process and whether it runs; callers lock the holder to change state.
 */
public final class BleScannerHolder {
    public static final BleScannerHolder instance = new BleScannerHolder();

    public ScanState state = ScanState.STATE_IDLE;
    public final BleScanner scanner = new BleScanner();

    private BleScannerHolder() {
    }
}
