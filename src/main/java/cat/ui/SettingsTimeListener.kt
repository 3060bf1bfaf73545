/*
 * Reads the picked birthday from view tags and applies it in one of two ways. In add mode the
 * profile and screen change at once and no request is sent. In edit mode an update request goes
 * out, and the profile takes the date the response is mapped to.
 */
package cat.ui

import android.view.View
import app.cat.model.CatProfile
import app.cat.task.CatMeasureSubscriber
import app.parse.ParseDateFunction
import com.google.gson.JsonArray
import com.oblenor.common.entity.DateTime
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R
import functions.DeviceSettingHolder
import listener.OnTimeSelectListener
import network.HttpClient

/**
 * Birthday picked in the settings screen: the picker leaves year, month and day as tags on the
 * view. Add mode keeps the date in the profile; edit mode sends it to the server first.
 */
class SettingsTimeListener(private val activity: CatSettingsActivity) : OnTimeSelectListener {
    override fun onEvent(view: View) {
        // A missing tag, a tag that is not a String or text that is not an integer reads as 0;
        // "07" reads as 7.
        val year = (view.getTag(R.id.id_data_year) as? String)?.toIntOrNull() ?: 0
        val month = (view.getTag(R.id.id_data_month) as? String)?.toIntOrNull() ?: 0
        val day = (view.getTag(R.id.id_data_day) as? String)?.toIntOrNull() ?: 0
        LogUtil.d("birthday:{}-{}-{}", year, month, day)
        val profile: CatProfile = activity.catProfile
        if (activity.isAddMode()) {
            profile.birthday = DateTime().also {
                it.year = year
                it.month = month
                it.day = day
            }
            activity.updateBirthday(year, month, day)
            return
        }
        // In edit mode with no presenter nothing happens, not even a local change.
        val presenter = activity.presenter ?: return
        val repository = presenter.repository
        val api = repository.remoteDatasource.catApi
        val birthday = HashMap<String, Any>(3)
        birthday["year"] = year
        birthday["month"] = month
        birthday["day"] = day
        val catParams = HashMap<String, Any>(3)
        catParams["catId"] = profile.id
        // updateFields names the one field the server should change from this request.
        catParams["updateFields"] = JsonArray().apply { add("birthday") }
        catParams["birthday"] = birthday
        // profile.birthday changes only inside the second map, after the response has passed the
        // parse step, so a failed request leaves the old date.
        HttpClient.getInstance()
            .request(api.buildUrl(api.updateCatPath), catParams, String::class.java, false, true)
            .map(DeviceSettingHolder<Any>(14, ParseDateFunction(year, month, day)))
            .map<DateTime> { (it as DateTime).also { date -> profile.birthday = date } }
            .subscribe(CatMeasureSubscriber(presenter, repository))
    }
}
