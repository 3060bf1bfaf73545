/*
 * Marker interface that declares nothing beyond what BaseView provides.
 */
package app.callbacks;

import app.base.BaseView;

public interface ActionCallbackD extends BaseView {
}
