/*
 * Relays an excretion-chart update for one cat to every CatExcretedChartEvent registration,
 * packing the cat id and item into a CatExcretedChartRunnable per registration and dispatching it
 * with the inherited isPostMainThread flag.
 */
package com.oblenor.feature.cat.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import feature.cat.dispatch.CatExcretedChartRunnable;

import java.util.Map;

import app.cat.model.CatExcretedItem;

public class CatExcretedChartEventProxy
  extends EventProxy<CatExcretedChartEvent>
  implements CatExcretedChartEvent
{
  @Override
  public void updateCatExcreted(long catId, CatExcretedItem item)
  {
    // The local copy keeps the null check and the iteration on one map reference; null means no
    // registrations and no dispatch.
    Map<CatExcretedChartEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The item is handed on as received, with no null check.
        CatExcretedChartRunnable task = new CatExcretedChartRunnable(this, registration, catId, item);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
