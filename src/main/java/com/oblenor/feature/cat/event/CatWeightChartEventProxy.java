/*
 * Passes a new CatRecord to each CatWeightChartEvent registration by wrapping it in a
 * CatWeightChartRunnable and dispatching that through EventDispatcher with the inherited
 * isPostMainThread flag.
 */
package com.oblenor.feature.cat.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import feature.cat.dispatch.CatWeightChartRunnable;

import java.util.Map;

import app.cat.model.CatRecord;

public class CatWeightChartEventProxy
  extends EventProxy<CatWeightChartEvent>
  implements CatWeightChartEvent
{
  @Override
  public void updateCatWeight(CatRecord record)
  {
    Map<CatWeightChartEvent, EventWrapper> registers = this.registers;
    // Null registers means no subscriber has registered, so the record is not delivered anywhere.
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The same record reference goes to every registration's task.
        CatWeightChartRunnable task = new CatWeightChartRunnable(this, registration, record);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
