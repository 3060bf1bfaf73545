package feedback

import app.base.BaseRepository

/**
 * Local side of the settings and feedback repositories: all their data comes from the server, so
 * it holds nothing of its own.
 */
class SettingsLocalDataSource : BaseRepository()
