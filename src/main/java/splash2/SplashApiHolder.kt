/*
 * Holds a SplashApi, exposing it publicly and passing it to PlanSchedule.
 */
package splash2

import plan.PlanSchedule
import splash.api.SplashApi

class SplashApiHolder(val splashApi: SplashApi) : PlanSchedule(splashApi) {

}
