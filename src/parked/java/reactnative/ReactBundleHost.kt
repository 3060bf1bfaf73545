package reactnative

import app.upload.ModuleBundleRepository
import rd.h_2

/**
 * React Native Bundle Host
 */
class ReactBundleHost : ModuleBundleRepository() {
    /**
     * 覆盖父类方法
     */
    override fun getReactNativeBundleLite(): h_2 {
        // Returns exactly what the parent gives; this override adds no behaviour of its own.
        return super.getReactNativeBundleLite()
    }
}
