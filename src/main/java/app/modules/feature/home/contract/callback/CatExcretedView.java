package app.modules.feature.home.contract.callback;

import app.base.BaseView;

/**
 * View that shows a cat's excretion records.
 */
public interface CatExcretedView extends BaseView {
}
