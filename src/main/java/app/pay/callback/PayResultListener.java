/*
 * Marker type that extends PresenterView and adds no members.
 */
package app.pay.callback;

import app.base.PresenterView;

public interface PayResultListener extends PresenterView {
}
