/*
 * Handles a confirm dialog from PersonActivity. Both buttons dismiss it first. Confirm then
 * subscribes a LogoutObserver to the repository's logout stream, passing it the presenter and
 * repository, but only when the activity has a presenter.
 */
package app.account.listener;

import account.observer.LogoutObserver;
import app.account.login.AccountRepository;
import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import com.oblenor.feature.account.presenter.PersonPresenter;
import com.oblenor.feature.account.view.activity.PersonActivity;

public final class PersonDialogListener implements DialogListener {
    public final PersonActivity activity;

    public PersonDialogListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialog2 dialog) {
        dialog.dismiss();
        PersonPresenter presenter = activity.presenter;
        // With a null presenter, confirming only closes the dialog and no logout starts.
        if (presenter != null) {
            AccountRepository repository = presenter.accountRepository;
            repository.logout().subscribe(new LogoutObserver(presenter, repository));
        }
    }

    @Override
    public void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
