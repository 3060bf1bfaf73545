package contract;

import app.base.BaseView;

/**
 * View of the Catspring inject check step of the device guide.
 */
public interface CatspringInjectView extends BaseView, app.callback.XmlListener {
}
