/*
 * Four callbacks on top of PresenterView: refresh hands over the whole list of selectable cats,
 * and refreshAddCat passes a single CatProfile.
 */
package app.widget;

import java.util.List;

import app.base.PresenterView;
import app.cat.model.CatProfile;
import app.cat.model.SelectableCat;

/**
 * The cat match dialog as its presenter sees it: loading state, the cats to choose from and a cat
 * just added.
 */
public interface CatMatchView extends PresenterView {
    void showLoading();

    void hideLoading();

    void refresh(List<SelectableCat> list);

    void refreshAddCat(CatProfile cat);
}
