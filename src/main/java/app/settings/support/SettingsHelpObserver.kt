/*
 * Converts the help JSON into typed rows for the help list screen and swaps them into the
 * activity's item list. Each group of rows is added only when its source is non-empty. The FAQ
 * group is a title row followed by one SectionBanner per titled FAQ group, which holds its
 * questions as SettingItems. The link group is a second title row followed by one SectionBanner
 * per link, carrying its router. Last comes a FeedbackContent row for the summary. refreshData
 * replaces the items, notifies the adapter and dismisses loading, and errors only dismiss loading.
 */
package app.settings.support

import app.feedback.model.FeedbackContent
import app.feedback.model.SectionBanner
import app.network.DefaultObserver
import app.settings.repository.SettingsRepository
import com.oblenor.common.entity.SettingItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.settings.presenter.SettingsHelpPresenter
import com.oblenor.feature.settings.view.activity.SettingsHelpListActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList
import org.json.JSONObject

class SettingsHelpObserver(val presenter: SettingsHelpPresenter, repository: SettingsRepository) :
    DefaultObserver<Any>(repository) {
    override fun onStart() {
        super.onStart()
    }

    override fun onNext(value: Any?) {
        value as JSONObject
        super.onNext(value)
        LogUtil.d("data:{}", value)

        val appFaQListEntity = value.optJSONArray("fAQList")
        val links = value.optJSONArray("feedbackList")
        val content = value.optString("summary")
        val datas = LinkedList<TypedItem>()
        if (appFaQListEntity != null && appFaQListEntity.length() > 0) {
            val item = TitleItem()
            item.title = StringUtils.getString(R.string.setting_help_detail, null)
            datas.add(item)
            for (i in 0..< appFaQListEntity.length()) {
                val model = appFaQListEntity.optJSONObject(i)
                val ftitle = model.optString("title")
                val flist = model.optJSONArray("list")
                // A group without a title is dropped along with all its questions; a titled group
                // with no questions still gets a banner, but its list is left unset.
                if (!StringUtils.isEmpty(ftitle)) {
                    val section = SectionBanner()
                    section.title = ftitle

                    if (flist != null && flist.length() > 0) {
                        val faqs = LinkedList<SettingItem>()
                        for (j in 0 ..< flist.length()) {
                            val fmodel = flist.optJSONObject(j)
                            // Questions lacking a title key are skipped, and a missing content
                            // becomes an empty string.
                            if (fmodel != null && fmodel.has("title")) {
                                val faq = SettingItem()
                                faq.title = (fmodel.optString("title"))
                                faq.value = (fmodel.optString("content"))
                                faqs.add(faq)
                            }
                        }
                        section.list =faqs
                    }
                    datas.add(section)
                }
            }
        }
        if (links != null && links.length() > 0) {
            val item = TitleItem()
            item.title = StringUtils.getString(R.string.setting_help_suggest, null)
            datas.add(item)
            for (i in 0..< links.length()) {
                val model = links.optJSONObject(i)
                val ftitle = model.optString("title")
                val router = model.optString("routerUri")
                // Links are kept whenever the title key exists, even if its value is empty, unlike
                // FAQ groups.
                if (model.has("title")) {
                    val banner = SectionBanner()
                    banner.title = ftitle
                    banner.router = router
                    datas.add(banner)
                }
            }
        }

        // A missing summary comes back from optString as an empty string and adds no row.
        if (!StringUtils.isEmpty(content)) {
            val item = FeedbackContent()
            item.content = content
            datas.add(item)
        }
        refreshData(datas)
    }

    private fun refreshData(datas: LinkedList<TypedItem>) {
        val view = presenter.helpView as SettingsHelpListActivity
        // Items are replaced in place rather than reassigned; with a null list no rows are shown,
        // but loading is still dismissed.
        view.items?.clear()
        view.items?.addAll(datas)
        val recyclerView = view.recyclerView
        recyclerView?.getAdapter()?.notifyDataSetChanged()
        view.dismissLoading()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        val view = presenter.helpView as SettingsHelpListActivity
        view.dismissLoading()
    }
}
