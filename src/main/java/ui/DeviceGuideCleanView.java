package ui;

import app.base.PresenterView;

/**
 * View of the cleaning step of a device guide.
 */
public interface DeviceGuideCleanView extends PresenterView {
}
