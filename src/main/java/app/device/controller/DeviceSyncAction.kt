/*
 * Puts a CardList into the memory cache under RemindRepository.buildRemindKey(deviceId, groupId)
 * and returns it unchanged; nothing is written to disk.
 */
package app.device.controller

import app.device.model2.CardList
import app.support.CacheManager

/**
 * 将结果缓存到内存
 */
class DeviceSyncAction(
    private val owner: DeviceInformationRepository,
    private val deviceId: Long,
    private val groupId: Long,
) : (CardList) -> CardList {
    override fun invoke(it: CardList): CardList {
        CacheManager.getMemoryInstance().put(
            -1,
            app.remind.RemindRepository.buildRemindKey(deviceId, groupId),
            it
        )
        return it
    }
}
