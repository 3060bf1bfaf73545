/*
 * Dialog callback for the login-input page. Confirming closes the dialog and requests a login code
 * for the stored phone, flagged SEND_CONFIRMED, through the fragment's presenter. Cancelling only
 * closes the dialog.
 */
package app.account.dialog;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import util.AccountConstants;

import com.oblenor.feature.account.view.fragment.LoginInputFragment;

/**
 * 登录输入确认监听器
 * <p>
 * 处理登录输入时的确认对话框
 * </p>
 */
public final class LoginInputConfirmListener implements DialogListener {
    public final LoginInputFragment fragment;
    public final String phone;

    public LoginInputConfirmListener(LoginInputFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // getValue() is called straight on getPresenter(), so both must be non-null when confirm
        // is pressed.
        fragment.getPresenter().getValue().requestLoginCode(AccountConstants.SEND_CONFIRMED, phone);
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
