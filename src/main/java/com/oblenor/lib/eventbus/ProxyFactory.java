package com.oblenor.lib.eventbus;

import android.os.Bundle;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public interface ProxyFactory {
    EventBusSubscriber createConfiguredProxy(Class cls, boolean z, ConcurrentHashMap<String, EventWrapper> concurrentHashMap);

    EventBusSubscriber createProxy(Class cls, HashMap<String, EventWrapper> hashMap);

    void dispatchRemoteEvent(Bundle bundle);
}
