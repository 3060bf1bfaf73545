/*
 * Same pairing as BaseRepository2, but keeps both sources as public properties, so callers such as
 * AdCacheFallback can read local.cacheKey.
 */
package app.image.loader

import app.base.BaseRepository2
import app.core.AppComponents
import app.core.HomeTagConfigRepository

class DualSourceStore(
    val remote: AppComponents,
    val local: HomeTagConfigRepository,
):
    BaseRepository2(remote, local)
