package feedback

import app.base.BaseModelEntity
import app.support.feedback.ApiEndpoints

/**
 * Remote source of the help and feedback screens: holds the support service endpoints.
 */
open class BaseSettingsRepository(val api: ApiEndpoints) : BaseModelEntity()
