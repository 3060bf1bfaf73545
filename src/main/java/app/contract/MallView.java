/*
 * Adds no methods of its own; it only gives PresenterView a separate type.
 */
package app.contract;

import app.base.PresenterView;

public interface MallView extends PresenterView {
}
