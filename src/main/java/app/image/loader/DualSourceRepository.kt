/*
 * Passes a remote AppComponents and a local HomeTagConfigRepository straight to BaseRepository2
 * and adds no members.
 */
package app.image.loader

import app.base.BaseRepository2
import app.core.AppComponents
import app.core.HomeTagConfigRepository

class DualSourceRepository(
    remote: AppComponents,
    local: HomeTagConfigRepository
) : BaseRepository2(remote, local)
