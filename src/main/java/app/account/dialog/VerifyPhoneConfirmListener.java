/*
 * Dialog callback for the phone verification page that chooses the send call by the type given at
 * construction. The bind type goes to sendVerifyCodeByKind and any other type to
 * sendPhoneVerifyCode, both with SEND_CONFIRMED and the stored code. Confirming closes the dialog
 * first; cancelling only closes it.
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
 * 处理验证电话对话框的交互，根据类型选择不同的验证方式
 * </p>
 */
public final class VerifyPhoneConfirmListener implements DialogListener {
    public final int type;
    public final VerifyPhoneFragment fragment;
    public final String code;

    public VerifyPhoneConfirmListener(int type, VerifyPhoneFragment fragment, String code) {
        this.type = type;
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // Only an exact match with VERIFY_TYPE_BIND takes this branch; every other int value falls
        // through to the phone path.
        if (type == AccountConstants.VERIFY_TYPE_BIND) {
            VerifyPresenter presenter = fragment.presenter;
            // Each branch reads the presenter on its own and skips the call when it is null, so
            // the dialog closes with nothing sent.
            if (presenter != null) {
                presenter.sendVerifyCodeByKind(AccountConstants.SEND_CONFIRMED, code);
            }
        } else {
            VerifyPresenter presenter = fragment.presenter;
            if (presenter != null) {
                presenter.sendPhoneVerifyCode(AccountConstants.SEND_CONFIRMED, code);
            }
        }
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
