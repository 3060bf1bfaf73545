/*
 * Asks the server which app modules are available for the current app version code, posting that
 * code and turning the JSON reply into a list through JsonParser mode 0.
 */
package app.upload;

import app.support.AppInfo;
import java.util.HashMap;
import network.HttpClient;
import io.reactivex.Observable;

public class AppVersionRepository extends UploadRepository {

    public final Observable fetchModuleList() {
        HashMap<String, Long> params = new HashMap<>(1);
        // The version code is widened to long so it fits the Long-valued parameter map.
        params.put("versionCode", (long) AppInfo.getDeviceInfo().code);

        String url = buildUrl("/ota.VersionApi/CheckAppNew");
        return HttpClient.getInstance().post(url, params, String.class, false)
                .map(new JsonParser(this, 0));
    }

    /**
     * The server host is read on each call, so a host change applies to the next request.
     */
    @Override
    public String buildUrl(String url) {
        return AppInfo.getNetworkManager().getServerHost() + url;
    }
}
