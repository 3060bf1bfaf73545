/*
 * Dialog callback that resends a bind code from the phone verification page. Confirming closes the
 * dialog, sets the fragment's verifyType to the bind type and asks the presenter to send a bind
 * code to the fragment's phone number. Cancelling only closes the dialog.
 */
package app.account.dialog;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import util.AccountConstants;

import com.oblenor.feature.account.presenter.VerifyPresenter;
import com.oblenor.feature.account.view.fragment.VerifyPhoneFragment;

/**
 * 验证电话确认监听器
 * <p>
 * 处理验证电话对话框的确认交互
 * </p>
 */
public final class VerifyPhoneResendListener implements DialogListener {
    public final VerifyPhoneFragment fragment;

    public VerifyPhoneResendListener(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // Written before the presenter check, so the fragment is in bind mode even when no code is
        // sent; the send call below does not take this value.
        fragment.verifyType = AccountConstants.VERIFY_TYPE_BIND;
        VerifyPresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.sendBindVerifyCode(String.valueOf(fragment.phoneNumber));
        }
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
