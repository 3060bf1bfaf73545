package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * description: App状态改变事件
 **/
@Event
public interface AppStatusChangedEvent extends EventBusSubscriber {
    /**
     * description： App切换到前台
     **/
    void onForeground(boolean foreground);

    /**
     * description： App切换到后台
     **/
    void onBackground();
}
