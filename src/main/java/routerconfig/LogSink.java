/*
 * Two volatile statics read by the router; they are null until the application handler sets them,
 * and volatile so every thread sees that write.
 */
package routerconfig;

import app.router2.SessionStore;
import app.router2.UriParamsParser;

/**
 * Router settings installed by the application handler at start: the session store that lets
 * stations intercept a launch, and the parser for route uri parameters.
 */
public final class LogSink {
    public static volatile SessionStore sessionStore;
    public static volatile UriParamsParser uriParser;

    private LogSink() {
    }
}
