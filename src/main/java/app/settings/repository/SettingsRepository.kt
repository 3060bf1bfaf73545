package app.settings.repository

import app.base.BaseRepository
import app.base.BaseRepository2
import feedback.PostPublisher

/**
 * Settings, help and feedback data: dataSource posts to the support services.
 */
class SettingsRepository(val dataSource: PostPublisher, local: BaseRepository?) : BaseRepository2(dataSource, local)
