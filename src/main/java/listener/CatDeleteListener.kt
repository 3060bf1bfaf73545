/*
 * Confirm handler of the delete dialog. It dismisses the dialog, builds a delete request from the
 * activity's presenter, repository and cat profile, and hands the result to CatDeleteSubscriber.
 */
package listener

import app.cat.task.CatDeleteSubscriber
import app.dialog.ConfirmDialog2
import app.dialog.DialogListener
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import network.HttpClient

/**
 * Delete confirmation of the settings screen: confirm deletes the cat on the server.
 */
class CatDeleteListener(private val activity: CatSettingsActivity) : DialogListener {
    override fun onConfirm(dialog: ConfirmDialog2) {
        // Dismissed before anything else, so the dialog closes even when no request follows.
        dialog.dismiss()
        // Without a presenter the dialog just closes and nothing is sent.
        val presenter = activity.presenter ?: return
        val repository = presenter.repository
        val api = repository.remoteDatasource.catApi
        val catId = activity.catProfile.id
        val params = HashMap<String, Any>(1)
        // The server identifies the cat only by this single parameter.
        params["catId"] = catId
        HttpClient.getInstance()
            .request(api.buildUrl(api.deleteCatPath), params, Void::class.java, false, true)
            .subscribe(CatDeleteSubscriber(presenter, catId, repository))
    }

    override fun onCancel(dialog: ConfirmDialog2) {
        dialog.dismiss()
    }
}
