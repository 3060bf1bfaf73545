package app.network;

/**
 * Base of the clients that talk to the server or a device (HTTP requester, device socket).
 */
public abstract class BaseClient {
}
