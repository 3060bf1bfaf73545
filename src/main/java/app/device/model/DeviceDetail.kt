/*
 * Gson-mapped device detail: status, location, charts, readings, supplies, work state, group,
 * dialogs and a raw settingState JSON object. Typed settings are parsed on demand from
 * settingState and kept in map under their Class, so later reads of the same class get the same
 * instance. putSetting replaces an entry, and removeSetting drops one so the next read parses
 * settingState again.
 */
package app.device.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.DialogConfig
import com.oblenor.lib.utils.StringUtils
import java.util.LinkedList

open class DeviceDetail : BaseEntity() {
    @SerializedName("statusInfo")
    var statusInfo: DeviceDetail2? = null
        private set

    @SerializedName("location")
    var location: Region? = null
        private set

    @SerializedName("chartList")
    var chartList: LinkedList<ChartInfo>? = null
        private set

    @SerializedName("data")
    var data: List<SensorReading>? = null
        private set

    @SerializedName("supplyList")
    var supplyList: List<UpdateInfo>? = null
        private set

    @SerializedName("settingState")
    private var settingState: JsonObject? = null

    @SerializedName("dataUpdatedText")
    var dataUpdatedText = ""

    @SerializedName("introductionUri")
    var introductionUri = ""

    @SerializedName("workState")
    var workState: WarningInfo? = null
        private set

    private var weather: WeatherInfo? = null

    @SerializedName("group")
    var group: MemberInfo? = null

    @SerializedName(value = "dialogs")
    var dialogs: List<DialogConfig>? = null

    /**
     * Holds typed settings keyed by their Class object.
     */
    var map = HashMap<Any, BaseEntity>()

    // 产品介绍弹窗
    var guideShow = false
        private set
    // 猫咪匹配弹窗
    var catMatchShow = false
        private set
    var isOtaBadge = false // 固件新更新

    fun getSettingState(): JsonObject? {
        return settingState
    }

    /**
     * The setting of the given type: the one kept in map, else read from settingState and kept;
     * null when neither holds it.
     */
    fun <T : BaseEntity> getSetting(clazz: Class<T>): T? {
        // A kept entry is returned only if it is an instance of clazz; otherwise the value is
        // parsed again and overwrites it.
        map[clazz]?.let { if (clazz.isInstance(it)) return clazz.cast(it) }
        val state = settingState ?: return null
        // Every setting class is read from the same whole settingState object.
        val setting = Gson().fromJson(state, clazz) ?: return null
        map[clazz] = setting
        return setting
    }

    inline fun <reified T : BaseEntity> getSetting(): T? = getSetting(T::class.java)

    fun putSetting(setting: BaseEntity) {
        // Keyed by the runtime class, so a subclass instance is found only by getSetting for that
        // subclass, not for its parent.
        map[setting.javaClass] = setting
    }

    fun removeSetting(clazz: Class<out BaseEntity>) {
        map.remove(clazz)
    }

    val statusText: String
        get() = if (!StringUtils.isEmpty(statusInfo?.model)) statusInfo!!.model!! else "unknown"

    fun markGuideShown() {
        guideShow = true
    }
}
