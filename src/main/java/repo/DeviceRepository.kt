/*
 * Builds the streams of the device info page on the remind data sources. loadTimeline checks the
 * user memory cache under a key made from device, group, type, lastId and date before asking the
 * server, and stores each answer back. loadDeviceInfo picks an entity class from the product type
 * and prefers the detail DeviceManager keeps. Otherwise it parses the remote answer with the app's
 * Gson and hands the result to DeviceManager. notifyCounts is a plain HashMap without locking.
 */
package repo

import app.base.BaseRepository2
import app.database.dao.MessageDao
import app.remind.RemindManager
import app.remind.RemindRepository
import app.support.AppInfo
import app.support.CacheManager
import com.oblenor.feature.device.repository.entity.CatfeederInfoEntity
import com.oblenor.feature.device.repository.entity.CatspringInfoEntity
import com.oblenor.feature.device.repository.entity.CattaInfoEntity
import entity.Timeline
import io.reactivex.Observable
import manager.DeviceManager
import model.DeviceInfo
import network.HttpClient
import app.device.controller.DeviceRepository as DeviceController

/**
 * Data of the device info page: a device's detail typed by its product, one day of its timeline,
 * and the unread notify counts kept per message scene.
 */
class DeviceRepository(
    val remoteDatasource: RemindManager,
    val localDatasource: RemindRepository
) : BaseRepository2(remoteDatasource, localDatasource) {

    /** Last unread notify count read for each message scene. */
    val notifyCounts = HashMap<String, Int>()

    /**
     * Reads the dao from localDatasource on every access instead of keeping its own copy.
     */
    val notifyCountDao: MessageDao
        get() = localDatasource.remindDao

    /**
     * One day of the timeline from lastId on. Without refresh a day already loaded in this session
     * is served from the memory cache; each answer is kept there.
     */
    fun loadTimeline(
        type: String,
        deviceId: Long,
        groupId: Long,
        lastId: Long,
        date: String,
        refresh: Boolean
    ): Observable<Timeline> {
        // Type and lastId are joined into one key part, so different pages of the same day are
        // cached apart; for example, "visit" with lastId 42 gives "visit:42".
        val key = DeviceController.buildTimelineTypeKey(deviceId, groupId, "$type:$lastId", date)
        val cache = CacheManager.getUserMemoryCache()
        if (!refresh) {
            val cached = cache.get(null, key)
            // A cached value of any other type is ignored, and the request is made.
            if (cached is Timeline) {
                return Observable.just(cached)
            }
        }
        val api = remoteDatasource.activeStore
        val params = HashMap<String, Any?>(5)
        params["deviceId"] = deviceId
        params["groupId"] = groupId
        params["lastId"] = lastId
        params["date"] = date
        params["type"] = type
        // Caching happens in doOnNext, so only emitted answers are stored; an error leaves the
        // cache as it was.
        return HttpClient.getInstance()
            .get(api.url(api.timelinePath), params, Timeline::class.java, false)
            .doOnNext { cache.put(-1, key, it) }
    }

    /**
     * The device's detail as the info entity of its type ("catta", "catspring", "catfeeder").
     * Without refresh the detail DeviceManager keeps is used when there is one; a fetched detail
     * is kept there for the other pages.
     */
    fun loadDeviceInfo(
        deviceId: Long,
        groupId: Long,
        type: String,
        refresh: Boolean
    ): Observable<DeviceInfo> {
        // An unknown type, for example "catlitter", is parsed as plain DeviceInfo.
        val cls: Class<out DeviceInfo> = when (type) {
            "catta" -> CattaInfoEntity::class.java
            "catspring" -> CatspringInfoEntity::class.java
            "catfeeder" -> CatfeederInfoEntity::class.java
            else -> DeviceInfo::class.java
        }
        if (!refresh) {
            val cached: DeviceInfo? = DeviceManager.getInstance().getDeviceDetail(deviceId, groupId, cls)
            if (cached != null) {
                return Observable.just(cached)
            }
        }
        // The remote answer arrives as Any and is cast to String before parsing. A non-string
        // answer or bad JSON becomes an error in the stream, and nothing is handed to
        // DeviceManager.
        return remoteDatasource.getRemindSettings(deviceId, groupId)
            .map { AppInfo.getGson().fromJson(it as String, cls) as DeviceInfo }
            .doOnNext { DeviceManager.getInstance().updateDetail(it, deviceId, groupId) }
    }
}
