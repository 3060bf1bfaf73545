package http;

import app.base.HttpClient;

/**
 * The network manager's services for a remote data source.
 */
public final class HttpClientBuilder extends HttpClient {
}
