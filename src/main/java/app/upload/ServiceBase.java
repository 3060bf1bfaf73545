/*
 * HttpClient subclass that adds no members of its own.
 */
package app.upload;

import network.HttpClient;

public final class ServiceBase extends HttpClient {
}
