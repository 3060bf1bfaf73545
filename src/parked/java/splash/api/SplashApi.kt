package splash.api

import network.HttpClient

/**
 * Path of the launcher config service that delivers the launch ad; buildUrl (HttpClient) puts it on
 * the current server address.
 */
class SplashApi : HttpClient() {
    val launcherAdsPath = "/mixer.ConfigApi/GetLauncherAds"
}
