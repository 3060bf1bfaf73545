package contract;

import app.base.BaseView;

/**
 * View of the cat info tab, driven by CatInfoPresenter.
 */
public interface CatInfoView extends BaseView {
}
