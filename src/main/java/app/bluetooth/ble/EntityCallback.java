/*
 * Receives either a Packet on success or a Throwable on failure.
 */
package app.bluetooth.ble;

import com.oblenor.common.entity.Packet;

public interface EntityCallback {

    void onSuccess(Packet packet);

    void onError(Throwable t);
}
