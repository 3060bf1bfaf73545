/*
 * Shows a permission prompt with a title and two buttons whose labels can be replaced through
 * fields set before creation. onCreate applies those fields and routes both buttons through
 * PermissionClickListener to the PermissionListener2 held in listener. show and dismiss only add
 * log lines around the default behavior.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.ui.widget.dialog.BaseDialog;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

public final class PermissionDialog extends BaseDialog {

    public PermissionListener2 listener;

    public TextView titleView;

    public Button confirmButton;

    public String title;

    public String confirmText;

    public String cancelText;

    public Button cancelButton;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_permission);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        titleView = findViewById(R.id.tv_title);
        // The title view is made visible only here, so a title set after creation changes the text
        // but not the visibility.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // Empty or unset labels keep the texts from the layout.
        if (!StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        cancelButton.setOnClickListener(new PermissionClickListener(this, 0));
        confirmButton.setOnClickListener(new PermissionClickListener(this, 1));
    }

    @Override
    public final void show() {
        super.show();
        LogUtil.d("show");
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        LogUtil.d("dismiss");
    }

    @Override
    public final void setTitle(int titleId) {
        // Resolved through the application context from ActivityRegistry; the view is updated at
        // once when it already exists.
        title = ActivityRegistry.getApp().getString(titleId);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // A null title becomes the stored text "null", while the view receives the original
        // CharSequence.
        this.title = String.valueOf(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
