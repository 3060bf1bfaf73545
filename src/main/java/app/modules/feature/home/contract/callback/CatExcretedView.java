/*
 * Screen contract for one cat's excretion counts and weight averages, requested per cat page.
 */
package app.modules.feature.home.contract.callback;

import java.util.List;

import app.base.BaseView;
import app.home.entity.AverageRecord;
import app.home.entity.CountInfo;

/**
 * View that shows a cat's excretion and weight records.
 */
public interface CatExcretedView extends BaseView {

    /** The cat's page came into view; its records are requested. */
    void onCatPagerShow(long catId);

    /**
     * Both render calls carry the catId, so each result can be matched to the page that asked for
     * it.
     */
    void renderWeight(long catId, List<AverageRecord> list);

    void renderExcreted(long catId, List<CountInfo> list);
}
