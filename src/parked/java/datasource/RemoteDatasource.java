package datasource;

import network.HttpClient;

/**
 * Only inherits HttpClient; the app components keep it as their cache store client.
 */
public final class RemoteDatasource extends HttpClient {
}
