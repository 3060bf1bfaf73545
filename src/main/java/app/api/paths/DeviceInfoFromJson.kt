/*
 * A response that is empty or exactly "{}" falls back to a new CleanPlan built from the
 * constructor's mode, cycle and date.
 */
package app.api.paths

import app.device.model2.CleanPlan
import app.support.AppInfo
import com.oblenor.common.entity.DateTime
import com.oblenor.lib.utils.StringUtils

/**
 * 将设备设置 JSON 字符串解析为 CleanPlan，或在内容为空时构造默认值。
 */
class DeviceInfoFromJson(private val api: CatSpringApiPaths, private val mode: Int, private val cycle: Int, private val date: DateTime?) : (String) -> CleanPlan {
    override fun invoke(response: String): CleanPlan {
        var plan: CleanPlan
        // Any other text goes to Gson as a whole, so fields absent from it are not filled from the
        // constructor values.
        if (!StringUtils.isEmpty(response) && response != "{}") {
            plan = AppInfo.getGson().fromJson(response, CleanPlan::class.java)
        } else {
            plan = CleanPlan()
            plan.setMode(mode)
            plan.setCycle(cycle)
            plan.setDate(date)
        }
        return plan
    }
}
