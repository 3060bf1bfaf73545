package repository

import app.core.AppComponents
import app.core.HomeTagConfigRepository
import app.image.loader.MineDataSource

/**
 * Repository of the notification screen; remote is the message store the screen queries and marks
 * read.
 */
class NotificationRepository(
    val local: AppComponents,
    val remote: HomeTagConfigRepository
) : MineDataSource(local, remote)
