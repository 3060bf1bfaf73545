/*
 * Logging verbosity, from NONE (nothing logged) up to BODY (headers and bodies logged).
 */
package app.dns;

public enum LogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
