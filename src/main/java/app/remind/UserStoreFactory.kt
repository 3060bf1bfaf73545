/*
 * Creates a new CatQuanInfoApiPaths per call; INSTANCE backs RemindManager's lazy userStore.
 */
package app.remind

import app.api.paths.CatQuanInfoApiPaths

class UserStoreFactory : () -> CatQuanInfoApiPaths {
    override fun invoke(): CatQuanInfoApiPaths {
        return CatQuanInfoApiPaths()
    }

    companion object {
        val INSTANCE = UserStoreFactory()
    }

}
