package com.oblenor.common.event.app;

import android.app.Activity;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

/**
 * <pre>
 *     desc   : 页面生命周期管理
 * </pre>
 */
@Event
public interface AppPageLifeEvent extends EventBusSubscriber {

    /**
     * 启动页展示
     */
    void onLauncherShow(Activity activity);

    /**
     * 首次APP启动
     */
    void onFirstPageFirstCreate(Activity activity);

    /**
     * 首页展示
     */
    void onHomePageShow(Activity activity);

}
