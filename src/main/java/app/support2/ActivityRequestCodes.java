/*
 * Static int constants only; the class is never instantiated. The two request codes differ (2001
 * and 2002), so a result can be matched to the screen that asked for it.
 */
package app.support2;

/**
 * Request codes of the settings screens, and the footer item types of the suggestion reply list
 * (they must equal viewtype.SuggestViewType.FOOTER and FOOTER_CLOSED).
 */
public final class ActivityRequestCodes {

    public static final int REQUEST_CODE_MINE_EDIT = 2001;
    public static final int upgradeRequestCode = 2002;

    public static final int NO_MORE_TYPE = 2;
    public static final int CLOSED_TYPE = 3;
    public static final int EMPTY_TYPE = 4;

    private ActivityRequestCodes() {
    }
}
