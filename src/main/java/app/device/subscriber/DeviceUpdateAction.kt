/*
 * Maps a DeviceSceneEntity to the wrapped DeviceHomeEntity. It copies the entity's scene into the
 * session user, saves the session, and sets the same scene on the device before returning it.
 */
package app.device.subscriber

import app.device.model2.DeviceHomeEntity
import app.device.model2.DeviceSceneEntity
import session.UserSession

internal class DeviceUpdateAction(private val device: DeviceHomeEntity): Function1<Any?, Any?> {
    override fun invoke(data: Any?): DeviceHomeEntity {
        data as DeviceSceneEntity
        UserSession.getInstance().user.setScene(data.scene)
        UserSession.save(UserSession.getInstance())
        device.scene.scene = data.scene
        return device
    }
}
