/*
 * Forwards each broadcast's unread count and message content to the FeedbackMessageEvent
 * subscriber from EventBus, after logging them.
 */
package com.oblenor.feature.feedback.view.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblenor.common.event.FeedbackMessageEvent
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil

class SobotReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // A missing count extra becomes 0; content may be null.
    val noReadCount = intent.getIntExtra("noReadCount", 0)
    val content = intent.getStringExtra("content")
    LogUtil.i("未读消息数:{} 新消息内容:{}", noReadCount, content)
    (EventBus.get(FeedbackMessageEvent::class.java) as FeedbackMessageEvent).onMessagePush(
      noReadCount,
      content
    )
  }
}
