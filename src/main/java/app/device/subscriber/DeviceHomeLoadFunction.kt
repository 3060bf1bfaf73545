/*
 * Ensures that a home entity carries a scene before it goes downstream. An entity with a non-empty
 * scene is emitted as is. Otherwise the scene is requested from the active store's scene path,
 * parsed as DeviceSceneEntity, and mapped through MapFunction with a DeviceUpdateAction built from
 * the original entity.
 */
package app.device.subscriber

import app.device.model2.DeviceHomeEntity
import app.device.model2.DeviceSceneEntity
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.lib.utils.StringUtils
import network.HttpClient
import io.reactivex.Observable

class DeviceHomeLoadFunction(private val presenter: HomePresenter) :
    Function1<DeviceHomeEntity, Observable<DeviceHomeEntity?>> {

    override fun invoke(deviceHomeEntity: DeviceHomeEntity): Observable<DeviceHomeEntity?> {
        return if (!StringUtils.isEmpty(deviceHomeEntity.scene.scene))
            Observable.just(deviceHomeEntity)
        else {
            val api = presenter.deviceRepository.remoteDatasource.activeStore
            HttpClient.getInstance().request(
                api.buildUrl(
                    api.scenePath
                ), null, DeviceSceneEntity::class.java, false
            )
                .map(MapFunction(5, DeviceUpdateAction(deviceHomeEntity))) as Observable<DeviceHomeEntity?>
        }
    }
}
