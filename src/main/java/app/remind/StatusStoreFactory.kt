/*
 * Creates a new HeaterApiPaths per call; INSTANCE backs RemindManager's lazy statusStore.
 */
package app.remind

import app.api.paths.HeaterApiPaths

class StatusStoreFactory : () -> HeaterApiPaths {
    override fun invoke(): HeaterApiPaths {
        return HeaterApiPaths()
    }

    companion object {
        val INSTANCE = StatusStoreFactory()
    }
}
