/*
 * Holds the remote components and the local HomeTagConfigRepository that the message functions
 * read.
 */
package app.image.loader

import app.base.BaseRepository2
import app.core.AppComponents
import app.core.HomeTagConfigRepository

class MessageRepository(
        val remote: AppComponents
        , val local: HomeTagConfigRepository) : BaseRepository2(remote, local)
