/*
 * Creates a new CatSpringApiPaths per call; INSTANCE backs RemindManager's lazy deviceStore.
 */
package app.remind

import app.api.paths.CatSpringApiPaths

class DeviceStoreFactory : () -> CatSpringApiPaths {
    override fun invoke(): CatSpringApiPaths {
        return CatSpringApiPaths()
    }

    companion object {
        val INSTANCE = DeviceStoreFactory()
    }

}
