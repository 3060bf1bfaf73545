// Stand-in for XPopup (com.lxj.xpopup, not served): how a popup's content enters and leaves.
package com.lxj.xpopup.enums;

/**
 * Only three of XPopup's many entry animations exist here.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromTop,
    TranslateFromBottom
}
