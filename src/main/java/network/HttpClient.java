/*
 * Builds server requests as RxJava observables on top of the requester that app.base.HttpClient
 * supplies. Entity result types are fetched as text first, parsed, and given that text as their
 * source. Other types go to the requester as they are. The request, async, sendData and
 * requestData names all end in the same post call, and requestCached puts an in-memory lookup in
 * front of post.
 */
package network;

import java.util.Map;

import app.net2.ObservableRequester;
import app.support.AppInfo;
import com.oblenor.common.entity.BaseEntity;
import devicedata.CacheService;
import io.reactivex.Observable;

/**
 * Requests to the app's server as observables. The shared instance serves the static
 * getInstance() callers; repositories extend this class and use {@link #client} and
 * {@link #buildUrl(String)}. Every request goes through the network manager's requester.
 */
public class HttpClient {

    /**
     * Volatile so that the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile HttpClient instance;

    /** The client the repositories and path holders send through; requests need no per-instance state. */
    public final HttpClient client = this;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                // Second check inside the lock: two threads that both saw null still create only
                // one instance.
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /** Base URL of the API server followed by the path. */
    public String buildUrl(String path) {
        // Plain concatenation with no separator added, so path must fit the host string as given.
        return AppInfo.getNetworkManager().getServerHost() + path;
    }

    public <T> Observable<T> get(String url, Map params, Class<T> type, boolean needEncrypt) {
        // Entity types are requested as String so the raw JSON can be kept; a null type skips this
        // branch and goes straight to the requester.
        if (type != null && BaseEntity.class.isAssignableFrom(type)) {
            Observable<String> text = requester().getObservable(url, params, String.class, needEncrypt);
            return text.map(json -> withSource(json, type));
        }
        return requester().getObservable(url, params, type, needEncrypt);
    }

    public <T> Observable<T> post(String url, Map params, Class<T> type, boolean showError) {
        return post(url, params, type, showError, false);
    }

    public <T> Observable<T> post(String url, Map params, Class<T> type, boolean showError, boolean needEncrypt) {
        if (type != null && BaseEntity.class.isAssignableFrom(type)) {
            // an entity keeps the answer's text as its source, which the caches store
            Observable<String> text = requester().postObservable(url, params, String.class, showError, needEncrypt);
            return text.map(json -> withSource(json, type));
        }
        return requester().postObservable(url, params, type, showError, needEncrypt);
    }

    private static <T> T withSource(String json, Class<T> type) {
        // Parsed with the requester client's codec. The BaseEntity cast below holds because both
        // callers check isAssignableFrom before getting here.
        T value = type.cast(requester().client.codec.fromJson(json, type));
        if (value == null) {
            // Thrown inside map, so a null parse result reaches the subscriber as onError instead
            // of being emitted.
            throw new IllegalStateException("empty response for " + type.getName());
        }
        ((BaseEntity) value).setSource(json);
        return value;
    }

    public <T> Observable<T> request(String url, Map params, Class<T> type, boolean showError) {
        // request, requestData and async without needEncrypt are aliases of post with needEncrypt
        // false; the other overloads forward needEncrypt unchanged.
        return post(url, params, type, showError, false);
    }

    public <T> Observable<T> request(String url, Map params, Class<T> type, boolean showError, boolean needEncrypt) {
        return post(url, params, type, showError, needEncrypt);
    }

    public <T> Observable<T> sendData(String url, Map params, Class<T> type, boolean showError, boolean needEncrypt) {
        return post(url, params, type, showError, needEncrypt);
    }

    public <T> Observable<T> requestData(String url, Map params, Class<T> type, boolean showError) {
        return post(url, params, type, showError, false);
    }

    public <T> Observable<T> async(String url, Map params, Class<T> type, boolean showError) {
        return post(url, params, type, showError, false);
    }

    public <T> Observable<T> async(String url, Map params, Class<T> type, boolean showError, boolean needEncrypt) {
        return post(url, params, type, showError, needEncrypt);
    }

    /**
     * A GET to a full URL outside the app's paths, read as text.
     */
    public Observable<String> fetch(String url, Map params) {
        // String is not an entity type, so the answer comes back as unparsed text, requested
        // without encryption.
        return get(url, params, String.class, false);
    }

    /**
     * Answers from the in-memory cache when allowed and present; a fresh answer replaces the
     * cached one.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> requestCached(String url, Map params, Class<T> type, boolean showError, boolean allowCache) {
        CacheService cache = AppInfo.getNetworkManager().getCacheService();
        String key = CacheService.key(url, params);
        Object cached = allowCache ? cache.get(key) : null;
        // A disabled cache, a miss, or a cached value of another class all fall through to the
        // network, since isInstance is false for null.
        if (type.isInstance(cached)) {
            return Observable.just((T) cached);
        }
        // Each fresh value is written back even when allowCache is false, so a later call that
        // allows the cache can be answered from memory.
        return post(url, params, type, showError, false).doOnNext(value -> cache.put(key, value));
    }

    private static ObservableRequester requester() {
        return app.base.HttpClient.getClient();
    }

}
