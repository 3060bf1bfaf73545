/*
 * Carries one notified value to one subscriber. The constructor stores the bytes and the
 * subscription, and run later hands the bytes to the subscriber as a BleIndicateEvent.
 */
package blenotifier;

import com.oblenor.common.event.bluetooth.BleIndicateEvent;
import com.oblenor.common.event.bluetooth.BleIndicateEventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

/**
 * Delivers BleIndicateEvent.onCharacteristicChanged to one subscriber; the proxy argument is not kept.
 */
public final class CharacteristicChangedNotifier implements Runnable {
    public final EventWrapper register;
    /**
     * The array is kept as given, not copied, so changes to it before run are what the subscriber
     * sees.
     */
    public final byte[] data;

    public CharacteristicChangedNotifier(BleIndicateEventProxy proxy, EventWrapper register, byte[] data) {
        this.register = register;
        this.data = data;
    }

    @Override
    public final void run() {
        EventWrapper holder = this.register;
        // Nothing is delivered once the subscription was disabled after this was queued.
        if (holder.enabled) {
            ((BleIndicateEvent) holder.subscriber).onCharacteristicChanged(this.data);
        }
    }
}
