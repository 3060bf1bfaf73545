/*
 * Sends device-association requests and hands each response to a subscriber that receives this
 * controller back, so results can reach deviceView. fetchDeviceGroup reads a device's association
 * within a group, and associateDevice links another device into that group. updateDeviceName
 * records an init step through the repository. Request URLs are built from the repository's remote
 * status store.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.callback.DeviceLoadCallback
import app.device.model2.DeviceAssociation
import com.oblenor.lib.log.LogUtil
import network.HttpClient
import java.util.HashMap

class DeviceGroupController(
  /**
   * 展示信息
   */
  val deviceView: DeviceLoadCallback,
  val repository: DeviceRepository) {

  /**
   * 指定组列表
   */
  fun fetchDeviceGroup( deviceId: Long,  groupId: Long, refresh: Boolean) {
    val apiPaths = repository.remoteDatasource.statusStore
    val params = HashMap<String, Any>(2)
    params["deviceId"] = deviceId
    params["groupId"] = groupId
    // Here refresh goes to the HTTP client. associateDevice instead always passes true to the
    // client and hands refresh to its subscriber.
    HttpClient.getInstance().request(apiPaths.buildUrl(apiPaths.getAssociationPath), params, DeviceAssociation::class.java, refresh)
      .subscribe(DeviceGroupSubscriber(this, repository))
  }

  /**
   * 关联
   */
  fun associateDevice(
     deviceId: Long, groupId: Long, associatedDeviceId: Long,
    step: Int, refresh: Boolean) {
    val apiPaths = repository.remoteDatasource.statusStore
    val params = HashMap<String, Any>(3)
    params["deviceId"] = deviceId
    params["groupId"] = groupId
    params["associatedDeviceId"] = associatedDeviceId
    HttpClient.getInstance().request(apiPaths.buildUrl(apiPaths.associateDevicePath), params, Void::class.java, true)
      .subscribe(DeviceAssociateSubscriber(this, refresh, deviceId, groupId, step, repository))
  }

  /**
   * 更新名字
   */
  fun updateDeviceName(step: Int, deviceId: Long, groupId: Long) {
    LogUtil.d("updateName deviceId:{} groupId :{} step:{}", deviceId, groupId, step)
    (repository.updateInitStep(deviceId, step, true) as io.reactivex.Observable<Int>)
      .subscribe(DeviceNameSubscriber(this, repository))
  }

}
