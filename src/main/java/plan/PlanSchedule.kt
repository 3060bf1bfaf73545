package plan

import app.base.BaseModelEntity

/**
 * Base of a data source built on one API object, which it keeps for its requests.
 */
open class PlanSchedule(val api: Any) : BaseModelEntity()
