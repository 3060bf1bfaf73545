/*
 * Turns the release-info response into the release page's list. The value is read as JSON text. A
 * confirmed release type leaves the list alone and sends the activity to the revoke page.
 * Otherwise the list is rebuilt from scratch and the adapter refreshed. Loading shows on start and
 * hides on either outcome.
 */
package observer

import app.account.login.AccountRepository
import app.agreement.AgreementInfo
import app.agreement.AgreementPopup
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.account.presenter.ReleaseConfirmPresenter
import com.oblenor.feature.account.view.activity.ReleaseAccountActivity
import com.oblenor.feature.account.view.fragment.ReleaseConfirmFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import org.json.JSONObject
import util.AccountConstants

/**
 * Fills the release page from the release info: the header, one row per condition, the footer with
 * the agreement link. A release already confirmed goes straight to the revoke page.
 */
class ReleaseInfoObserver(
    private val presenter: ReleaseConfirmPresenter,
    accountRepository: AccountRepository
) : DefaultObserver<Any>(accountRepository) {

    override fun onNext(value: Any) {
        super.onNext(value)
        val fragment = presenter.releaseConfirmView as ReleaseConfirmFragment
        fragment.hideLoading()
        // value.toString() must be JSON object text; anything else throws JSONException out of
        // onNext.
        val json = JSONObject(value.toString())
        LogUtil.d("releaseInfo:{}", json)
        // A missing type reads as 0, the optInt default.
        if (json.optInt("type", 0) == AccountConstants.RELEASE_TYPE_CONFIRM) {
            (fragment.activity as? ReleaseAccountActivity)?.navigateToRevoke(false)
            return
        }
        // Cleared first so that a repeated response replaces the list instead of appending. The
        // order is header, conditions in array order, then footer; three conditions give five
        // items.
        fragment.items.clear()
        fragment.items.add(TypedItem(1))
        val conditions = json.optJSONArray("conditions")
        if (conditions != null) {
            for (i in 0 until conditions.length()) {
                fragment.items.add(AppInfo.getGson().fromJson(conditions.optJSONObject(i).toString(), AgreementPopup::class.java))
            }
        }
        val footer = AgreementInfo(2)
        footer.agreementUrl = json.optString("agreementUrl", "")
        fragment.items.add(footer)
        // With no list or no adapter yet, the items change but nothing redraws.
        fragment.conditionList?.adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        (presenter.releaseConfirmView as ReleaseConfirmFragment).showLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.releaseConfirmView as ReleaseConfirmFragment).hideLoading()
        EventBus.get(ExceptionEvent::class.java).onHttpException("", true, e)
    }
}
