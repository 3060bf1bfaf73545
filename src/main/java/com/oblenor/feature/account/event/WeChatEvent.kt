package com.oblenor.feature.account.event

import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.annotation.Event

/**
 * 微信登录事件监听接口
 */
@Event
interface WeChatEvent : EventBusSubscriber {
    /**
     * 微信登陆成功
     * @param token 微信token
     */
    fun onWeChatLoginSuccess(token: String)

    /**
     * 微信登陆失败
     */
    fun onWeChatLoginError()
}
