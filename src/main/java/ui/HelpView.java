package ui;

import app.base.BaseView;

/**
 * View of the help list screen, driven by SettingsHelpPresenter.
 */
public interface HelpView extends BaseView {
}
