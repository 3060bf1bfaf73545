/*
 * Returns the status bar height in pixels, computed on the first call and cached in
 * statusBarHeight, where -1 means not yet computed. On that call it may fill the shared dd.h_2.a:
 * it reads com.android.internal.R$dimen by reflection, prefers status_bar_height_large when the
 * board or ROM check matches, and then adjusts for tablets. It also reads the public android dimen
 * status_bar_height. The value returned and cached is the one from
 * StatusBarUtil.getStatusBarHeight(), assigned last; the earlier values appear in the log lines.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StatusBarUtil;

import java.lang.reflect.Field;

public final class StatusBarHelper {

    public static int statusBarHeight = -1;

    public static int getStatusBarHeight() {
        // Any negative value triggers the computation, while a cached 0 is kept. If StatusBarUtil
        // returns a negative value, the next call computes again.
        if (StatusBarHelper.statusBarHeight < 0) {
            Context context = ActivityRegistry.getApp();
            // dd.h_2.a stays -1 until computed, so the reflection runs at most once while it
            // remains -1.
            if (dd.h_2.a == -1) {
                Object dimenInstance = null;
                Field field = null;
                try {
                    //通过系统内部的dimen资源读取状态栏高度
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    dimenInstance = dimenClass.newInstance();
                    String[] meizuBoards = dd.c_2.a;
                    String board = Build.BOARD;
                    boolean meizu = false;
                    if (board != null) {
                        // Compares against exactly the first four entries of dd.c_2.a, so that
                        // array needs at least four.
                        for (int i = 0; i < 4; i++) {
                            if (board.equals(meizuBoards[i])) {
                                meizu = true;
                                break;
                            }
                        }
                    }
                    if (!meizu) {
                        String romInfo = dd.c_2.c;
                        // The fallback test looks for the marker substring in the ROM string
                        // dd.c_2.c.
                        meizu = !TextUtils.isEmpty(romInfo) && romInfo.contains("flyme");
                    }
                    //魅族机型优先使用大尺寸的状态栏高度
                    if (meizu) {
                        try {
                            field = dimenClass.getField("status_bar_height_large");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // status_bar_height is used when the large field was not wanted or could not
                    // be read.
                    if (field == null) {
                        field = dimenClass.getField("status_bar_height");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (field != null && dimenInstance != null) {
                    try {
                        // The static field holds a resource id; it is converted to text and parsed
                        // back to an int.
                        int resId = Integer.parseInt(field.get(dimenInstance).toString());
                        dd.h_2.a = context.getResources().getDimensionPixelSize(resId);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                //是否为平板，结果缓存起来
                boolean tablet;
                if (dd.c_2.d) {
                    tablet = dd.c_2.e;
                } else {
                    // screenLayout & 0xf is the screen size class, and >= 3 means LARGE or XLARGE.
                    // dd.c_2.d marks dd.c_2.e as already computed.
                    tablet = (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
                    dd.c_2.e = tablet;
                    dd.c_2.d = true;
                }
                // On a tablet, a height above dd.d_2.a(context, 25) becomes 0. Otherwise a
                // non-positive height falls back to dd.d_2.a(context, 25).
                if (tablet && dd.h_2.a > dd.d_2.a(context, 25)) {
                    dd.h_2.a = 0;
                } else if (dd.h_2.a <= 0) {
                    dd.h_2.a = dd.d_2.a(context, 25);
                }
            }
            LogUtil.d("StatusBarHeight 1:{}", dd.h_2.a);

            Context appContext = ActivityRegistry.getApp();
            // This test is always true here because the outer test required a negative value. An
            // identifier of 0, meaning not found, gives 0.
            if (StatusBarHelper.statusBarHeight < 0) {
                int identifier = appContext.getApplicationContext().getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                StatusBarHelper.statusBarHeight = identifier > 0
                        ? appContext.getApplicationContext().getResources().getDimensionPixelSize(identifier) : 0;
            }
            LogUtil.d("StatusBarHeight 2:{}", StatusBarHelper.statusBarHeight);
            LogUtil.d("StatusBarHeight 3:{}", StatusBarUtil.getStatusBarHeight());

            statusBarHeight = StatusBarUtil.getStatusBarHeight();
        }
        return statusBarHeight;
    }
}
