/*
 * Requests the module bundle description for the device info's rv value and maps the reply through
 * JsonMapMapper, which gets the same params map. A failed request is swapped for the Observable
 * that ErrorMapper builds, so the chain continues on that fallback instead of ending with the
 * error.
 */
package app.upload;

import app.support.AppInfo;
import io.reactivex.Flowable;
import java.util.HashMap;
import network.HttpClient;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;
import io.reactivex.Observable;

public class ModuleBundleRepository extends HttpClient {
    public Observable fetchModuleBundle() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("sdkVersionName", AppInfo.getDeviceInfo().rv);

        String url = AppInfo.getNetworkManager().getServerHost() + "/ota.RnVersionApi/GetModuleBundleLite";
        Observable observable = this.client.request(url, params, String.class, false);
        int bufferSize = Flowable.bufferSize();
        return new ObservableOnErrorNext(observable, new ErrorMapper(this), false)
                .flatMap(new JsonMapMapper(this, params));
    }
}
