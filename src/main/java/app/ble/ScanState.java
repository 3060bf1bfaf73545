package app.ble;

/**
 * Scan states; the integer code passed in is discarded.
 */
public enum ScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    // The state code is not stored.
    ScanState(int value) {
    }
}
