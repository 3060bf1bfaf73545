package splash2

import app.base.BaseModelEntity
import splash.api.SplashApi

class SplashApiHolder(val splashApi: SplashApi) : BaseModelEntity(splashApi) {

}
