/*
 * Collects the title, item texts and listeners as string-resource ids and parallel lists. build()
 * turns them into a white vertical LinearLayout inside a BaseDialog: an optional title row, the
 * item rows in their own container, an 8dp gap, then a cancel row. The window is pinned to the
 * bottom at full width. build() may be called again, and each call makes a new dialog from the
 * current lists.
 */
package com.oblenor.lib.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenor.lib.utils.ColorUtils;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a bottom action sheet: an optional title, one row per added item and a cancel row. A
 * click on an item reports the dialog to the item's listener, which decides whether to dismiss.
 */
public class DialogBuilder {

    /**
     * One height, in dp, shared by the title, item and cancel rows.
     */
    private static final int ITEM_HEIGHT_DP = 52;

    public final Context context;

    /**
     * 0, the default, means no title row is built.
     */
    public int titleRes;

    /**
     * Kept in step with itemListeners by addItem, so text i pairs with listener i.
     */
    public final List<Integer> itemTexts = new ArrayList<>();

    public final List<OnDialogClickListener> itemListeners = new ArrayList<>();

    /**
     * No setter exists. It is read in build(), so it must be assigned before build() to take
     * effect. Null is allowed.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * Rows appear top to bottom in the order they were added. A null listener makes its row do
     * nothing on click, and the dialog stays open.
     */
    public DialogBuilder addItem(int textRes, OnDialogClickListener listener) {
        itemTexts.add(textRes);
        itemListeners.add(listener);
        return this;
    }

    /**
     * Creates the dialog with its views in place, so callers can adjust them before showing it.
     */
    public BaseDialog build() {
        BaseDialog dialog = new BaseDialog(context, R.style.CustomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        if (titleRes != 0) {
            LinearLayout titleContainer = new LinearLayout(context);
            // The container ids let callers find the built rows through getContentView before
            // showing the dialog.
            titleContainer.setId(R.id.ll_title_container);
            titleContainer.setGravity(Gravity.CENTER);
            TextView title = newRow(titleRes);
            title.setTextColor(ColorUtils.getColor(R.color.common_text_level_2));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(titleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ITEM_HEIGHT_DP)));
        }

        LinearLayout actions = new LinearLayout(context);
        actions.setId(R.id.ll_action_btn_container);
        actions.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < itemTexts.size(); i++) {
            TextView item = newRow(itemTexts.get(i));
            OnDialogClickListener listener = itemListeners.get(i);
            // The lambda captures this build's dialog and passes it to the listener. The row does
            // not dismiss the dialog itself.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog);
                }
            });
            actions.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ITEM_HEIGHT_DP)));
        }
        root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(context);
        gap.setBackgroundColor(ColorUtils.getColor(R.color.common_background));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(8)));

        TextView cancel = newRow(R.string.cancel);
        // Dismissing from the cancel row, by back press or by an outside touch all end in the
        // dismiss listener set below.
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(ITEM_HEIGHT_DP)));

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        // getWindow can be null, in which case the default position and size stay.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Common row style. The title row overrides its colour and size after creation.
     */
    private TextView newRow(int textRes) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(textRes);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(ColorUtils.getColor(R.color.common_text_level_1));
        return row;
    }
}
