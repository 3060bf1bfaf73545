/*
 * Relays a cat chart refresh, keyed by cat id, to each CatChartEvent registration by wrapping the
 * id in a CatChartUpdateRunnable and dispatching it with the registration's subscriber and the
 * inherited isPostMainThread flag.
 */
package com.oblenor.feature.cat.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import feature.cat.dispatch.CatChartUpdateRunnable;

import java.util.Map;

public class CatChartEventProxy
  extends EventProxy<CatChartEvent>
  implements CatChartEvent
{
  @Override
  public void updateCatChart(long catId)
  {
    Map<CatChartEvent, EventWrapper> registers = this.registers;
    // With no registers map yet, the update is dropped rather than queued.
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // A fresh runnable is built per registration, so each subscriber gets its own task bound
        // to the same catId.
        CatChartUpdateRunnable task = new CatChartUpdateRunnable(this, registration, catId);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
