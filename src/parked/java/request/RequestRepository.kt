package request

import io.reactivex.Observable
import network.HttpClient

/**
 * Runs a web page's request to the app's server through the app's HTTP client and emits the
 * response data as JSON text.
 */
class RequestRepository {

    /**
     * path is relative to the server host; method "GET" (any case) makes a GET request, anything
     * else a POST.
     */
    fun request(path: String, method: String, params: Map<String, String>): Observable<String> {
        val client = HttpClient.getInstance()
        val url = client.buildUrl(path)
        return if ("GET".equals(method, ignoreCase = true)) {
            client.get(url, params, String::class.java, false)
        } else {
            client.post(url, params, String::class.java, false)
        }
    }
}
