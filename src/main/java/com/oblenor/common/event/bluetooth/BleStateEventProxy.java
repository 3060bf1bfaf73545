package com.oblenor.common.event.bluetooth;

import com.oblenor.lib.eventbus.EventProxy;

/**
 * <pre>
 *     desc   : 蓝牙状态
 * </pre>
 */
public class BleStateEventProxy extends EventProxy<BleStateEvent> implements BleStateEvent {
}
