package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 蓝牙状态
 * </pre>
 */
@Event
public interface BleStateEvent extends EventBusSubscriber {
}
