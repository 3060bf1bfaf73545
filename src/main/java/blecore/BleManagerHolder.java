/*
 * Keeps one BleManager for the whole process in a static final field.
 */
package blecore;

/**
 * The process-wide BLE manager; BleClient.initBle fills it in once.
 */
public final class BleManagerHolder {
    public static final BleManager INSTANCE = new BleManager();

    private BleManagerHolder() {
    }
}
