/*
 * Receives event Bundles sent from the service to this process and passes each one on to
 * EventBus.remoteDispatcher. The int constructor exists only to call the private one.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;

public final class DefaultEventCallback extends EventProcessExecutorStub {
    private DefaultEventCallback() {
    }

    public DefaultEventCallback(int dummy) {
        this();
    }

    @Override // com.oblenor.lib.eventbus.EventProcessExecutor
    public final void processEvent(Bundle bundle) {
        EventBus.remoteDispatcher.dispatchRemoteEvent(bundle);
    }
}
