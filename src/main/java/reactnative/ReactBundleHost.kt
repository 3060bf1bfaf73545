/*
 * Inherits bundle fetching from ModuleBundleRepository; its override only calls the parent method
 * unchanged.
 */
package reactnative

import app.upload.ModuleBundleRepository
import io.reactivex.Observable

/**
 * React Native Bundle Host
 */
class ReactBundleHost : ModuleBundleRepository() {
    /**
     * 覆盖父类方法
     */
    override fun fetchModuleBundle(): Observable<*> {
        return super.fetchModuleBundle()
    }
}
