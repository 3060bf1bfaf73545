package app.router2;

/**
 * Set as LogSink.sessionStore in the main process; while set, Station.launch applies its checks
 * (blocked screens, mini-program routes, the single home screen) before starting an activity.
 */
public final class SessionStore {
}
