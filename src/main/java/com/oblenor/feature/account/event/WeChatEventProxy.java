/*
 * Fans WeChat login results out to every registration held in the inherited registers map. Both
 * callbacks follow the same steps: read the map once, build one task per registration carrying the
 * callback's arguments, and pass it to EventDispatcher.dispatch with that registration's
 * subscriber and the inherited isPostMainThread flag.
 */
package com.oblenor.feature.account.event;

import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventWrapper;
import com.oblenor.lib.eventbus.EventDispatcher;

import java.util.Map;

import app.account.wechat.WeChatLoginSuccessTask;
import app.account.wechat.WeChatLoginErrorTask;

public class WeChatEventProxy
  extends EventProxy<WeChatEvent>
  implements WeChatEvent
{
  @Override
  public void onWeChatLoginError()
  {
    // Copying the field into a local makes the null test and the loop use one map reference; a
    // null map means no one has registered, so the call does nothing.
    Map<WeChatEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        WeChatLoginErrorTask task = new WeChatLoginErrorTask(this, registration);
        // The subscriber is cast to EventBusSubscriber without a check, so each registration must
        // hold one.
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
  
  @Override
  public void onWeChatLoginSuccess(String code)
  {
    Map<WeChatEvent, EventWrapper> registers = this.registers;
    if (registers != null)
    {
      for (EventWrapper registration : registers.values())
      {
        // The code string reaches every task as given, with no null or empty check.
        WeChatLoginSuccessTask task = new WeChatLoginSuccessTask(this, registration, code);
        EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, task);
      }
    }
  }
}
