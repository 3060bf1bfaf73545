/*
 * Holds the single PlatformDefaults for the process, an ApiLevelFactory created when the object is
 * first accessed.
 */
package platform

import app.compat.ApiLevelFactory

/**
 * The platform defaults in use, chosen by API level (ApiLevelFactory).
 */
object PlatformRandomProvider {
    @JvmField
    val instance: PlatformDefaults = ApiLevelFactory()
}
