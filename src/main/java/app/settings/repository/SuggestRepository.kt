package app.settings.repository

import app.base.BaseRepository
import app.base.BaseRepository2
import feedback.PostPublisher

/**
 * Suggestions and their replies: dataSource reads and posts them on the support services.
 */
class SuggestRepository(val dataSource: PostPublisher, local: BaseRepository?) : BaseRepository2(dataSource, local)
