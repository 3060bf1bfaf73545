/*
 * Declares the create callback that receives a process name; its proxy fans it out.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface ApplicationCreateEvent extends EventBusSubscriber {


    void onCreate(String processName);
}
