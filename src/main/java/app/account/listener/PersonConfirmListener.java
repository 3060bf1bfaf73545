/*
 * Dismisses a confirm dialog shown from PersonActivity on either button. On confirm, it also sends
 * a request through the shared HttpClient when the activity has a presenter. The request URL is
 * built from the API object held by the presenter's repository, using its unbind path. An
 * UnbindWechatObserver given the same presenter and repository receives the outcome.
 */
package app.account.listener;

import account.observer.UnbindWechatObserver;
import api.AccountApi;
import app.account.login.AccountRepository;
import app.dialog.ConfirmDialog2;
import app.dialog.DialogListener;
import network.HttpClient;
import com.oblenor.feature.account.presenter.PersonPresenter;
import com.oblenor.feature.account.view.activity.PersonActivity;

public final class PersonConfirmListener implements DialogListener {
    public final PersonActivity activity;

    public PersonConfirmListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialog2 dialog) {
        // The dialog is dismissed before the presenter check, so it closes even when no request is
        // sent.
        dialog.dismiss();
        PersonPresenter personPresenter = activity.presenter;
        // A null presenter means confirming only closes the dialog.
        if (personPresenter != null) {
            AccountRepository repository = personPresenter.accountRepository;
            AccountApi api = repository.getRemoteDataSource().getApi();
            // The API comes from the repository's remote data source; subscribing starts the call,
            // and the observer is handed both presenter and repository to act on the result.
            HttpClient.getInstance().request(api.getUrl(api.unbindWechatPath), null, Void.class, false, true).subscribe(new UnbindWechatObserver(personPresenter, repository));
        }
    }

    @Override
    public void onCancel(ConfirmDialog2 dialog) {
        dialog.dismiss();
    }
}
