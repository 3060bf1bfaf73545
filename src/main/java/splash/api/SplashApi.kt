/*
 * Builds the launch-ad request address by putting the server host, read when the call is made, in
 * front of the service path.
 */
package splash.api

import app.support.AppInfo

/**
 * Path of the launcher config service that delivers the launch ad; buildUrl puts it on the current
 * server address.
 */
class SplashApi {
    val launcherAdsPath = "/mixer.ConfigApi/GetLauncherAds"

    fun buildUrl(path: String): String = AppInfo.getNetworkManager().getServerHost() + path
}
