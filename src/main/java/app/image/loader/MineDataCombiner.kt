/*
 * Four-way combiner that builds the mine page through MinePageRepository.createMinePage from
 * credits, mine config and upgrade info, plus a count taken from the user cache.
 */
package app.image.loader

import com.oblenor.common.entity.VersionCheck
import app.support.CacheHolder
import app.home.entity.MineConfig
import app.home.entity.ValueCell

class MineDataCombiner(
    private val repository: MinePageRepository
) : Function4<List<ValueCell?>, MineConfig, VersionCheck, Long, Any?> {

    override fun invoke(credits: List<ValueCell?>, mineConfig: MineConfig, upgradeInfo: VersionCheck, notifyCount: Long): Any? {
        // Uses 0 when the user cache holds no value under this key.
        val count = CacheHolder.getUserCache().getInt("user_mine_cat_count", 0)
        return repository.createMinePage(credits, mineConfig, count, upgradeInfo, null)
    }
}
