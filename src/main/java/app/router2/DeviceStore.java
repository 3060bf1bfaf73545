package app.router2;

/**
 * Set as RouteResolver.traceHandler in the main process; while set, each resolved uri is logged.
 */
public final class DeviceStore {
}
