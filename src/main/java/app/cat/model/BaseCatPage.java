/*
 * Abstract page base whose setup step does nothing and which is always visible.
 */
package app.cat.model;

import page.BasePage;

public abstract class BaseCatPage extends BasePage {
    @Override
    public final void onSetup() {
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
