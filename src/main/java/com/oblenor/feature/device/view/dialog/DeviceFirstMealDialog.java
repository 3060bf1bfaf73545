/*
 * Centered popup that shows one image loaded from the img string and closes from a close button,
 * notifying an optional DismissListener afterwards. The constructor sets a dimmed shadow
 * background color, and getContentLayoutId supplies the layout in which onCreate looks up the icon
 * and close views. img is read only inside onCreate, so setImg has to come before the popup builds
 * its content. The listener is read at click time, so it can be set later.
 */
package com.oblenor.feature.device.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.oblenor.common.popup.CenterPopupWindow;
import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import app.image2.ImageLoader;
import app.image2.ImageSource;

import dialog.DismissListener;

public class DeviceFirstMealDialog extends CenterPopupWindow {

    public static final int DEFAULT_VALUE = 0;
    public String img = "";
    public DismissListener dismissListener;

    public DeviceFirstMealDialog(@NonNull Context context) {
        super(context);

        popupInfo.shadowBgColor = ColorUtils.getColor(R.color.black70unalpha);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.device_dialog_first_meal;
    }

    @Override
    public final void onCreate() {
        View iconView = findViewById(R.id.iv_icon);
        View closeView = findViewById(R.id.iv_close);

        // With the default empty img no load starts, and the icon view keeps whatever the layout
        // gives it.
        if (!StringUtils.isEmpty(img)) {
            // The cast assumes iv_icon in the layout is an ImageView; any other view type would
            // throw ClassCastException here.
            ImageLoader.fromContext(iconView.getContext())
                    .asBitmap()
                    .load(new ImageSource(img).resolveSource())
                    .into((ImageView) iconView);
        }

        closeView.setOnClickListener(v -> {
            // Dismiss is requested first and the listener is told afterwards; a null listener is
            // simply skipped.
            dismiss();
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
