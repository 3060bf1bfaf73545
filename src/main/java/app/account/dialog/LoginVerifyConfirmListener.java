/*
 * Dialog callback for the login verification page. Confirming closes the dialog and passes the
 * stored code to the fragment's VerifyPresenter through sendPhoneVerifyCode with SEND_CONFIRMED.
 * Cancelling only closes the dialog.
 */
package app.account.dialog;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import util.AccountConstants;

import com.oblenor.feature.account.presenter.VerifyPresenter;
import com.oblenor.feature.account.view.fragment.LoginVerifyFragment;

/**
 * 登录验证确认监听器
 * <p>
 * 处理登录验证对话框的交互
 * </p>
 */
public final class LoginVerifyConfirmListener implements DialogListener {
    public final LoginVerifyFragment fragment;
    /**
     * The code sent is the one given to the constructor; it is not read again at confirm time.
     */
    public final String code;

    public LoginVerifyConfirmListener(LoginVerifyFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        VerifyPresenter presenter = fragment.presenter;
        // With no presenter the dialog only closes.
        if (presenter != null) {
            presenter.sendPhoneVerifyCode(AccountConstants.SEND_CONFIRMED, code);
        }
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
