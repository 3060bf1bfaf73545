/*
 * Broadcasts the stages of a weighing (check, start, success, fail, error) to every CatWeighEvent
 * registration. Each callback reads the inherited registers map once, creates one runnable of the
 * matching type per registration, and passes it to EventDispatcher.dispatch with the
 * registration's subscriber and the inherited isPostMainThread flag. Only weighSuccess carries
 * data, a result string and an int code; the other four runnables receive just the proxy and the
 * registration. The proxy enforces no order among the stages, and each call dispatches on its own.
 */
package com.oblenor.feature.cat.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import feature.cat.dispatch.CatWeighStartRunnable;
import feature.cat.dispatch.CatWeighCheckRunnable;
import feature.cat.dispatch.CatWeighSuccessRunnable;
import feature.cat.dispatch.CatWeighFailRunnable;
import feature.cat.dispatch.CatWeighErrorRunnable;

import java.util.Map;

public class CatWeighEventProxy
  extends EventProxy<CatWeighEvent>
  implements CatWeighEvent
{
  @Override
  public void weighCheck()
  {
    // Reading registers once guards against the field changing between the null test and the loop;
    // a null map makes the call a no-op.
    Map<CatWeighEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        CatWeighCheckRunnable task = new CatWeighCheckRunnable(this, registration);
        // The subscriber cast assumes every registration stores an EventBusSubscriber.
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void weighError()
  {
    Map<CatWeighEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        CatWeighErrorRunnable task = new CatWeighErrorRunnable(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void weighFail()
  {
    Map<CatWeighEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        CatWeighFailRunnable task = new CatWeighFailRunnable(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void weighStart()
  {
    Map<CatWeighEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        CatWeighStartRunnable task = new CatWeighStartRunnable(this, registration);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void weighSuccess(String result, int code)
  {
    Map<CatWeighEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // result and code are forwarded unchanged to each runnable; nothing here interprets code.
        CatWeighSuccessRunnable task = new CatWeighSuccessRunnable(this, registration, result, code);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
