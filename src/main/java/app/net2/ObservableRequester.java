/*
 * Turns GET and POST calls that take a Map body into Observables. Each call is forwarded to the
 * ApiService given at construction, after the call has been logged.
 */
package app.net2;

import app.net.ApiService;

import app.network.BaseClient;

import com.oblenor.lib.log.LogUtil;

import devicedata.CacheService;

import java.util.Map;

import io.reactivex.Observable;

public final class ObservableRequester extends BaseClient {

	public final ApiService client;

	public ObservableRequester(CacheService cacheService,
	                           ApiService client) {
		this.client = client;
	}

	/**
	 * needEncrypt is passed through, but the ApiService's last flag is fixed.
	 */
	public final Observable getObservable(String uri,
	                                      Map body,
	                                      Class type,
	                                      boolean needEncrypt) {

		LogUtil.d("getWithObservable uri:{} header:{} body:{} needEncrypt:{} type:{} " + "showError:{}", uri, null, body, type, false, needEncrypt);
		// The last argument is always false for GET, while postObservable passes the caller's
		// showError through.
		return client.get(uri, body, type, needEncrypt, false);
	}


	public final Observable postObservable(String uri,
	                                       Map body,
	                                       Class type,
	                                       boolean showError,
	                                       boolean needEncrypt) {

		LogUtil.d("postWithObservable uri:{} header:{} body:{} needEncrypt:{} type:{} showError:{}", uri, null, body, type, showError, needEncrypt);
		// Arguments go to ApiService.post in the order received; the Observable returned is the
		// one that call builds.
		return client.post(uri, body, type, showError, needEncrypt);
	}

}
