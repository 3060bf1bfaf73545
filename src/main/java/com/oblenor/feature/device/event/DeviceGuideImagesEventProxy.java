/*
 * Forwards a list of guide images, as TitleItem entries, to each DeviceGuideImagesEvent
 * registration, one DeviceGuideImagesTask per registration dispatched with the inherited
 * isPostMainThread flag.
 */
package com.oblenor.feature.device.event;

import app.device.model2.TitleItem;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.List;
import java.util.Map;

import app.device.dispatch.DeviceGuideImagesTask;

public class DeviceGuideImagesEventProxy
  extends EventProxy<DeviceGuideImagesEvent>
  implements DeviceGuideImagesEvent
{
  @Override
  public void receiveImages(List<TitleItem> images)
  {
    // A null registers map means no one is listening, so the list is dropped.
    Map<DeviceGuideImagesEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // Every task gets the same list reference; an empty or null list is forwarded as is.
        DeviceGuideImagesTask task = new DeviceGuideImagesTask(this, registration, images);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
