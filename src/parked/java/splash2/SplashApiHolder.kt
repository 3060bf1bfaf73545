package splash2

import plan.PlanSchedule
import splash.SplashApi

class SplashApiHolder(val splashApi: SplashApi) : PlanSchedule(splashApi) {

}
