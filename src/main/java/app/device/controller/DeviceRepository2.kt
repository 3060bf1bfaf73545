/*
 * Sends device requests through HttpClient, taking URL paths from the activeStore of the remote
 * RemindManager. Each method builds a small parameter map and resolves its path with buildUrl. It
 * returns the HttpClient Observable, typed ActivityChart for the list upload and DeviceDataEntity
 * for the device query.
 */
package app.device.controller

import app.device.model2.ActivityChart
import app.device.model2.DeviceDataEntity
import app.remind.RemindManager
import app.remind.RemindRepository
import app.api.paths.CatTaApiPaths
import app.base.BaseRepository2
import network.HttpClient
import io.reactivex.Observable

class DeviceRepository2(
    remoteDatasource:RemindManager,
    localDatasource: RemindRepository,
) :BaseRepository2(remoteDatasource, localDatasource)
    {
        /**
         * Keeps the constructor's remote source so both methods can reach activeStore, and
         * remoteSource exposes it read-only.
         */
        private val remote = remoteDatasource
        val remoteSource: RemindManager get() = remote

    /**
     * 同步本地列表到服务器端
     */
    fun uploadDeviceList(list: ArrayList<*>): Observable<ActivityChart>? {
        val remote = remote
        val api = remote.activeStore
        val params = HashMap<String, Any?>(1)
        params["list"] = list
        return HttpClient.getInstance().request(
            api.buildUrl(api.uploadListPath),
            params,
            ActivityChart::class.java, false, false
        )
    }

    /**
     * 获取设备信息
     * @param deviceId 设备ID
     */
    fun queryDevice(deviceId: Long, groupId: Long): Observable<*>? {
        val remote = remote
        val api: CatTaApiPaths = remote.activeStore
        // Capacity 3 only sizes the map; it holds two entries, deviceId and groupId.
        val params = HashMap<String, Any?>(3).apply {
            put("deviceId", deviceId)
            put("groupId", groupId)
        }
        return HttpClient.getInstance().request(
            api.buildUrl(api.deviceInfoPath),
            params,
            DeviceDataEntity::class.java, false, false
        )
    }
}
