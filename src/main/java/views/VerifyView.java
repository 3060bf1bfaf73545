/*
 * Adds to BaseView the callbacks a verification presenter drives: page moves, a voice dialog for a
 * type and phone number, and binding errors.
 */
package views;

import com.oblenor.lib.http.BizException;

import app.base.BaseView;

/**
 * View of the code verification screens (login and phone binding), driven by VerifyPresenter.
 */
public interface VerifyView extends BaseView {

    void requestInfo();

    void toHomePage();

    void showVoiceDialog(int type, String phoneNumber);

    void onCodeSent();

    void onBindError(BizException bizException);
}
