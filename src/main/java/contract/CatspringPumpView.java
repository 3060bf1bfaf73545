package contract;

import app.base.BaseView;

/**
 * View of the Catspring pump check step of the device guide.
 */
public interface CatspringPumpView extends BaseView, app.callback.YoutubeListener {
}
