/*
 * View callbacks that set up a guide from a FeedPlanEntity and dismiss it.
 */
package app.callback;

import app.device.model2.FeedPlanEntity;
import app.base.BaseView;

/**
 * 引导回调接口
 */
public interface GuideCallback extends BaseView {

    void setGuideListener(FeedPlanEntity feedPlanEntity);

    void dismissGuide();
}
