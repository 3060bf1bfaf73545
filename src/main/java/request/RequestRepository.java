/*
 * Sends a page's request through HttpClient, using a URL from buildUrl, and returns the body as a
 * String.
 */
package request;

import java.util.Map;

import io.reactivex.Observable;
import network.HttpClient;

/**
 * Requests that a web or React Native page asks for: a path of the app's server, the method and
 * the parameters; the answer comes back as text.
 */
public final class RequestRepository extends HttpClient {

    public Observable<String> request(String path, String method, Map params) {
        String url = buildUrl(path);
        // The method match ignores case, so "get" is a GET; every other method, including "PUT" or
        // null, is sent as POST.
        if ("GET".equalsIgnoreCase(method)) {
            return get(url, params, String.class, false);
        }
        return post(url, params, String.class, false, false);
    }
}
