/*
 * Adds nothing to PresenterView; it only gives that contract another name.
 */
package app.observer;

import app.base.PresenterView;

public interface AppObserver extends PresenterView {

}
