/*
 * Base for classes that need the app's network services. The constructor copies the API service,
 * the command bus and the shared Gson from AppInfo's network manager into final fields. getClient
 * lazily builds one ObservableRequester from that manager's cache and API services.
 */
package app.base;

import com.google.gson.Gson;

import app.bluetooth.ble.BleClient;
import app.net.DatabaseHelper;
import app.net2.ApiClient;
import app.net2.ObservableRequester;
import app.support.AppInfo;

public abstract class HttpClient {
    /**
     * 网络请求入口
     */
    public final DatabaseHelper database;

    /**
     * 命令请求入口
     */
    public final BleClient network;

    public final Gson gson;

    public HttpClient() {
        database = AppInfo.getNetworkManager().getApiService();
        AppInfo.getNetworkManager().getCacheService();
        network = AppInfo.getNetworkManager().getCommandBus();
        gson = AppInfo.getGson();
    }

    public static ObservableRequester getClient() {
        ApiClient service = AppInfo.getNetworkManager();
        // Double-checked: the unlocked test skips the lock once the requester exists, and the
        // locked test stops two racing callers from each building one.
        if (service.observableRequester == null) {
            synchronized (ObservableRequester.class) {
                if (service.observableRequester == null) {
                    ObservableRequester observablePool = new ObservableRequester(service.getCacheService(), service.getApiService());
                    service.observableRequester = observablePool;
                }
            }
        }
        return service.observableRequester;
    }
}
