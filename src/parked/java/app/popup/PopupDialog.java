/*
 * Hosts a popup view in a full-screen transparent dialog and styles the window and its system bars
 * from fields read through popupView.a. onCreate does all setup only when the window, popupView
 * and popupView.a exist, ending with the status and navigation bar styles and installing popupView
 * as content; otherwise no content is set. Both style methods run again on every window focus
 * change, and popupView must be assigned before the dialog is created.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.oblenor.melvilia.R;

import config.DefaultValues;
import enums.PopupStatus;

public final class PopupDialog extends Dialog {
    /**
     * Read without null checks by both style methods, so it must be set before they run.
     */
    public BasePopupView popupView;

    public PopupDialog(@NonNull Context context) {
        super(context, R.style._XPopup_TransparentDialog);
    }

    /**
     * 设置或清除window的flag
     */
    public final void setWindowFlag(int bit, boolean on) {
        // Only the given bits change: flags 0x10 with bit 0x8 give 0x18 when on and 0x10 when off.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (on) {
            winParams.flags |= bit;
        } else {
            winParams.flags &= ~bit;
        }
        getWindow().setAttributes(winParams);
    }

    public final void applyStatusBarStyle() {
        // Without a status bar, the fullscreen and layout flags are OR-ed onto the decor view's
        // current flags, so earlier ones survive.
        if (!popupView.a.hasStatusBar) {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView());
            getWindow().getDecorView().setSystemUiVisibility(rootView.getSystemUiVisibility() |
                //隐藏statusbar，布局延伸到statusbar区域
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            int lightMode = popupView.a.lightStatusBarMode;
            if (lightMode == 0) {
                int defaultValue = DefaultValues.defaultValue;
            }
            // From API 23, a positive mode sets the light status bar flag for dark icons, a
            // negative one clears it, and zero leaves it as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightMode != 0) {
                View decorView = getWindow().getDecorView();
                int ui = decorView.getSystemUiVisibility();
                if (lightMode > 0) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(ui);
                getWindow().setStatusBarColor(0);
            }
        }
    }

    public final void applyNavigationBarStyle() {
        // Hiding happens only when hasNavigationBar is false; the light navigation bar step below
        // runs either way.
        if (!popupView.a.hasNavigationBar) {
            //只能通过查找navigationbar在设备id和名称字符串匹配的方式实现
            ViewGroup rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView());
            int count = rootView.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = rootView.getChildAt(i);
                int id = child.getId();
                if (id != View.NO_ID) {
                    String resourceEntryName = "";
                    // If the lookup throws, as for an id with no resource name, the child gets no
                    // match and is left visible.
                    try {
                        resourceEntryName = getContext().getResources().getResourceEntryName(id);
                    } catch (Exception ignored) {
                    }
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        child.setVisibility(View.INVISIBLE);
                    }
                }
            }

            rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        int lightMode = popupView.a.lightNavigationBarMode;
        if (lightMode == 0) {
            int defaultValue = DefaultValues.defaultValue;
        }
        // The light navigation bar flag exists from API 26; the sign rule matches the status bar:
        // positive sets, negative clears, zero skips.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && lightMode != 0) {
            View decorView = getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();

            if (lightMode > 0) { //如果显式指定navigationbar反色
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }

            decorView.setSystemUiVisibility(ui);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null && popupView != null && popupView.a != null) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().getAttributes().format = PixelFormat.TRANSPARENT;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            //把wm的调整方式强行改变为RESIZE，不考虑SOFT_INPUT_ADJUST_PAN情形
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
            //全屏显示
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            //布局延伸到statusbar下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
            // These are cleared because colours set through setStatusBarColor and
            // setNavigationBarColor are ignored while translucent bar flags are on.
            final int IGNORE_FLAG = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            setWindowFlag(IGNORE_FLAG, false);

            getWindow().setStatusBarColor(0);
            int navColor = popupView.a.navigationBarColor;
            if (navColor == 0) {
                int defaultValue = DefaultValues.defaultValue;
            }
            // A colour of 0 equals Color.TRANSPARENT, so it keeps the window's current navigation
            // bar colour.
            if (navColor != Color.TRANSPARENT) {
                getWindow().setNavigationBarColor(navColor);
            }
            //允许绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 131080 is 131072 plus 8, so with altFocusableIm both FLAG_ALT_FOCUSABLE_IM and
            // FLAG_NOT_FOCUSABLE are added in one call.
            if (!popupView.a.isRequestFocus) {
                //8为FLAG_NOT_FOCUSABLE，131072为FLAG_ALT_FOCUSABLE_IM
                setWindowFlag(popupView.a.altFocusableIm ? 131080 : 8, true);
            } else {
                // When focus is requested, FLAG_NOT_FOCUSABLE stays clear so the dialog can
                // receive focus and key input.
                if (popupView.a.altFocusableIm) {
                    setWindowFlag(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, true);
                }
            }
            applyStatusBarStyle();
            applyNavigationBarStyle();
            setContentView(popupView);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus change because the system may clear hide-navigation and
        // fullscreen flags, for instance when the user swipes the bars in.
        applyStatusBarStyle();
        applyNavigationBarStyle();
        // The extra calls run only on gaining focus while popupView.h is true and its status is
        // Show.
        if (hasFocus && popupView != null) {
            if (popupView.h &&
                popupView.f == PopupStatus.Show) {
                popupView.h();
                com.lxj.xpopup.util.e_2.c(popupView);
            }
        }
    }
}
