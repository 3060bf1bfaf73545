/*
 * Holds the API, socket, BLE, cache and task clients and builds each one the first time it is
 * requested. Every getter uses double-checked locking on a volatile field, locked on that client's
 * class object, so concurrent first calls still create a single instance. All clients except the
 * BLE one share one AddressConfig and one JsonCodec, created with this object. The BLE client gets
 * only the JsonCodec.
 */
package app.net2;

import app.bluetooth.ble.BleClient;

import app.net.ApiService;

import app.network.AddressConfig;
import app.network.JsonCodec;

import app.socket.SocketClient;

import app.support.AppInfo;

import com.oblenor.lib.log.LogUtil;

import devicedata.CacheService;
import devicedata.TaskExecutor;

public final class ApiClient {

	/**
	 * Volatile, so a thread that sees a non-null reference outside the lock also sees a fully
	 * built object. The other lazily built fields rely on the same rule.
	 */
	public volatile ApiService apiService;

	public volatile SocketClient socketClient = null;

	public volatile BleClient commandBus;

	public volatile CacheService cacheService;

	public volatile ObservableRequester observableRequester;

	public volatile TaskExecutor taskExecutor;

	/**
	 * Built once from the current environment and passed to every client that needs addresses.
	 */
	public final AddressConfig asyncExecutor = new AddressConfig(AppInfo.getEnvironment());

	public final JsonCodec helper = new JsonCodec();

	public final ApiService getApiService() {
		if (apiService == null) {
			synchronized (ApiService.class) {
				if (apiService == null) {
					apiService = new ApiService(asyncExecutor, helper);
				}
			}
		}
		return apiService;
	}

	public final String getServerAddress(String addressConfig) {
		final ApiService client = getApiService();
		LogUtil.d("getServerAddress key:{}", addressConfig);
		// The key goes straight to the address map in the ApiService's config, and the service is
		// built first if it does not exist yet.
		return client.config.addresses.get(addressConfig);
	}

	public final String getServerHost() {
		return getApiService().getHost();
	}

	public final SocketClient getSocketClient() {
		if (socketClient == null) {
			synchronized (SocketClient.class) {
				if (socketClient == null) {
					socketClient = new SocketClient(asyncExecutor, helper);
				}
			}
		}
		return socketClient;
	}


	public final BleClient getCommandBus() {
		if (commandBus == null) {
			synchronized (BleClient.class) {
				if (commandBus == null) {
					commandBus = new BleClient(helper);
				}
			}
		}
		return commandBus;
	}

	public final CacheService getCacheService() {
		if (cacheService == null) {
			synchronized (CacheService.class) {
				if (cacheService == null) {
					cacheService = new CacheService(asyncExecutor, helper);
				}
			}
		}
		return cacheService;
	}

	/**
	 * The realtime (MQTT) link, created on first use like the other clients.
	 */
	public final TaskExecutor getTaskExecutor() {
		if (taskExecutor == null) {
			synchronized (TaskExecutor.class) {
				if (taskExecutor == null) {
					taskExecutor = new TaskExecutor(asyncExecutor, helper);
				}
			}
		}
		return taskExecutor;
	}
}
