package contract;

import app.base.BaseView;

/**
 * View of the mine tab, driven by MinePresenter.
 */
public interface MineView extends BaseView {
}
