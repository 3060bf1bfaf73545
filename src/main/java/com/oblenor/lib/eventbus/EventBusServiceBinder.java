/*
 * Service-side binder. It stores each process's executor under its process name, replacing any
 * earlier one and ignoring the pid. It delivers a posted Bundle only to the executor registered
 * under the given name, so an unknown name drops the event silently.
 */
package com.oblenor.lib.eventbus;

import android.os.Bundle;
import android.os.RemoteException;

public final class EventBusServiceBinder extends EventServiceExecutorStub {
    public final EventBusService service;

    public EventBusServiceBinder(EventBusService eventBusService) {
        this.service = eventBusService;
    }

    @Override // com.oblenor.lib.eventbus.EventServiceExecutor
    public final void postEvent(Bundle bundle, String processName) throws RemoteException {
        EventProcessExecutor eventProcessExecutor = this.service.callbacks.get(processName);
        if (eventProcessExecutor != null) {
            eventProcessExecutor.processEvent(bundle);
        }
    }

    @Override // com.oblenor.lib.eventbus.EventServiceExecutor
    public final void registerProcessExecutor(int pid, String processName, EventProcessExecutor eventProcessExecutor) {
        this.service.callbacks.put(processName, eventProcessExecutor);
    }
}
