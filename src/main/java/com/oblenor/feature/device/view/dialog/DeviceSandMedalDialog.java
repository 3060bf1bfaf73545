/*
 * Centered medal popup that loads an image into its icon view and reacts to a close view and a
 * separate click area. onCreate turns off closing on outside touches and loads img through a
 * MedalImageTarget. It wires both views to MedalDialogClickListener instances that get this
 * dialog, which gives them access to its public img and callback fields and to dismiss. setImg
 * must run before onCreate for the image to load, while setListener only fills the callback field
 * those helpers can reach.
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

import device.dialog.MedalDialogCallback;
import device.dialog.MedalDialogClickListener;
import device.dialog.MedalImageTarget;

import app.image2.ImageLoader;
import app.image2.ImageSource;

public class DeviceSandMedalDialog extends CenterPopupWindow {
    public String img = "";
    public MedalDialogCallback callback = null;

    public DeviceSandMedalDialog(@NonNull Context context) {
        super(context);

        popupInfo.shadowBgColor = ColorUtils.getColor(R.color.black80unalpha);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.device_dialog_sand_medal;
    }

    @Override
    public final void onCreate() {
        View iconView = findViewById(R.id.iv_icon);
        View closeView = findViewById(R.id.iv_close);
        View clickView = findViewById(R.id.v_click);

        // Tapping outside no longer closes this popup, so closing has to go through the wired
        // views or a direct dismiss call.
        setDismissOnTouchOutside(false);

        if (!StringUtils.isEmpty(img)) {
            ImageLoader.fromContext(iconView.getContext())
                    .asBitmap()
                    .load(new ImageSource(img).resolveSource())
                    .into(new MedalImageTarget(this, (ImageView) iconView));
        }

        // Both views share one listener type; the integer 0 or 1 is what tells the close view
        // apart from the click area inside it.
        closeView.setOnClickListener(new MedalDialogClickListener(this, 0));
        clickView.setOnClickListener(new MedalDialogClickListener(this, 1));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setListener(MedalDialogCallback callback) {
        this.callback = callback;
    }
}
