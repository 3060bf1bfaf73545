/*
 * Error handler that ignores the throwable and returns whatever the memory cache gives for a fresh
 * empty HomeTabConfig and the local repository's cache key.
 */
package app.image.loader

import com.oblenor.common.entity.TypedFile
import app.support.CacheManager
import app.home.entity.HomeTabConfig

class AdCacheFallback(
    private val repository: DualSourceStore
) : Function1<Throwable, HomeTabConfig> {
    override fun invoke(error: Throwable): HomeTabConfig {
        return CacheManager.getMemoryCache().get(HomeTabConfig(0, "", TypedFile()), repository.local.cacheKey) as HomeTabConfig
    }
}
