/*
 * Sends an int weight reading to each CatWeightUpdateEvent registration through a per-registration
 * CatWeightUpdateRunnable handed to EventDispatcher with the inherited isPostMainThread flag.
 */
package com.oblenor.feature.cat.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import feature.cat.dispatch.CatWeightUpdateRunnable;

import java.util.Map;

public class CatWeightUpdateEventProxy
  extends EventProxy<CatWeightUpdateEvent>
  implements CatWeightUpdateEvent
{
  @Override
  public void updateWeght(int weight)
  {
    Map<CatWeightUpdateEvent, EventWrapper> registers = this.registers;
    // A local snapshot of registers keeps the null check and the loop consistent; null skips
    // delivery.
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The weight is passed through as is; no range check is applied.
        CatWeightUpdateRunnable task = new CatWeightUpdateRunnable(this, registration, weight);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
