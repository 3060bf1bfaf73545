/*
 * Declares the add and delete callbacks for cat entries; add carries a long id, and delete carries
 * nothing.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.annotation.Event;

@Event
public interface CatInfoChangeEvent extends EventBusSubscriber {
    /*
     * 添加宠物回调
     * */
    void onAddCatCallback(long catId);
    /*
     * 删除宠物回调
     * */
    void onDelCatCallback();


}
