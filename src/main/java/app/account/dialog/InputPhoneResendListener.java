/*
 * Dialog callback that resends a code from the phone-input page. Confirming closes the dialog,
 * switches the fragment's verifyType to the phone type and sends a code through the fragment's
 * presenter. Cancelling only closes the dialog.
 */
package app.account.dialog;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import util.AccountConstants;

import com.oblenor.feature.account.presenter.PhonePresenter;
import com.oblenor.feature.account.view.fragment.InputPhoneFragment;

/**
 * 输入电话确认监听器
 * <p>
 * 处理输入电话时的确认对话框
 * </p>
 */
public final class InputPhoneResendListener implements DialogListener {
    public final InputPhoneFragment fragment;

    public InputPhoneResendListener(InputPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        // Set before the presenter check, so the fragment's verify type changes even when nothing
        // is sent; the send call then reads this value back from the fragment.
        fragment.verifyType = AccountConstants.VERIFY_TYPE_PHONE;
        PhonePresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.sendVerifyCode(fragment.verifyType, String.valueOf(fragment.phoneNumber));
        }
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
