package app.upload;

import app.support.AppInfo;
import internal.RxConstants;
import java.util.HashMap;
import network.HttpClient;
import operators.ErrorMappedObservable;
import io.reactivex.Observable;

/**
 * Requests the bundle information for this SDK version. Request errors go through ErrorMapper
 * before the JSON is parsed.
 */
public class ModuleBundleRepository extends HttpClient {
    public Observable fetchModuleBundle() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("sdkVersionName", AppInfo.getDeviceInfo().sdkVersionName);

        String url = AppInfo.getNetworkManager().getConfig().getBaseUrl() + "/ota.RnVersionApi/GetModuleBundleLite";
        Observable observable = this.client.request(url, params, String.class, false);
        int bufferSize = RxConstants.BUFFER_SIZE;
        return new ErrorMappedObservable(observable, new ErrorMapper(this), false)
                .flatMap(new JsonMapMapper(this, params));
    }
}
