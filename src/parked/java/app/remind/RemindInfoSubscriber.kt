package app.remind

import app.support.CacheManager
import app.device.model2.CardList
import rd.i_2
import rd.j_2

class RemindInfoSubscriber(
    val owner: RemindRepository,
    private val deviceId: Long,
    private val groupId: Long
) : j_2<CardList> {

    override fun subscribe(emitter: i_2<CardList>) {
        (emitter as be.b<CardList>).run {
            // Cache key comes from buildRemindKey, so device and group ids must match the
            // writer's.
            val cache =
                CacheManager.getUserMemoryCache().get(null, RemindRepository.buildRemindKey(deviceId, groupId)) as CardList?
            if (cache != null) {
                a(cache)
            } else {
                a(
                    CardList()
                )
            }
            c()
        }
    }

}
