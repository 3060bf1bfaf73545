/*
 * Creates a new CatTaApiPaths per call; INSTANCE backs RemindManager's lazy settingStore.
 */
package app.remind

import app.api.paths.CatTaApiPaths

class SettingStoreFactory : () -> CatTaApiPaths {
    override fun invoke(): CatTaApiPaths {
        return CatTaApiPaths()
    }

    companion object {
        val INSTANCE = SettingStoreFactory()
    }
}
