// Stand-in for XPopup (com.lxj.xpopup, not served): the settings a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public PopupAnimation popupAnimation = null;
    /** Colour of the mask behind the content; 0 uses the default. */
    public int shadowBgColor = 0;
    public int navigationBarColor = 0;
    /** 1 dark icons on a light status bar, -1 light icons, 0 leave as it is. */
    public int isLightStatusBar = 0;
    /** 1 dark icons on a light navigation bar, -1 light icons, 0 leave as it is. */
    public int isLightNavigationBar = 0;
    public int offsetX;
    public int offsetY;
    public boolean isCenterHorizontal = false;
    public int animationDuration = 300;
}
