package app.image.loader

import app.base.BaseModelEntity
import app.base.BaseRepository
import app.base.BaseRepository2

/**
 * Base of the message repositories: a remote source and a local store paired through the base
 * repository.
 */
open class MineDataSource(
    remote: BaseModelEntity?,
    local: BaseRepository?
) : BaseRepository2(remote, local)
