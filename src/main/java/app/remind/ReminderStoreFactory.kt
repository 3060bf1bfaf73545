/*
 * Creates a new CatFeederApiPaths per call; INSTANCE backs RemindManager's lazy notifyStore.
 */
package app.remind

import app.api.paths.CatFeederApiPaths

class ReminderStoreFactory : () -> CatFeederApiPaths {
    override fun invoke(): CatFeederApiPaths {
        return CatFeederApiPaths()
    }

    companion object {
        val INSTANCE = ReminderStoreFactory()
    }
}
