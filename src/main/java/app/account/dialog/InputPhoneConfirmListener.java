/*
 * Dialog callback for the phone-input page. Confirming closes the dialog and asks the fragment's
 * PhonePresenter to request a verification code for the stored phone and request type, marked
 * SEND_CONFIRMED. Cancelling only closes the dialog.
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
 * 处理输入电话确认对话框的交互
 * </p>
 */
public final class InputPhoneConfirmListener implements DialogListener {
    /**
     * The presenter is read from this fragment at confirm time, so whatever presenter the fragment
     * holds then is the one used.
     */
    public final InputPhoneFragment fragment;
    public final String phone;
    public final int requestType;

    public InputPhoneConfirmListener(InputPhoneFragment fragment, String phone, int requestType) {
        this.fragment = fragment;
        this.phone = phone;
        this.requestType = requestType;
    }

    @Override
    public final void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        PhonePresenter presenter = fragment.presenter;
        // With no presenter the dialog still closes, but no code is requested.
        if (presenter != null) {
            presenter.requestVerifyCode(requestType, AccountConstants.SEND_CONFIRMED, phone);
        }
    }

    @Override
    public final void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
