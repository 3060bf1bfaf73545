/*
 * Reads the stored bundle path from the default cache; an empty string means no path has been
 * stored.
 */
package app.trade

import app.base.BaseRepository
import app.support.CacheHolder

/**
 * The bundle unpacked last time (MultiTaskRunnable stores its path).
 */
class LocalDataSource : BaseRepository() {
    fun getBundlePath(): String = CacheHolder.getDefaultCache().getString("react_native_path", "")
}
