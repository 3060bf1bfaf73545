/*
 * Holds the default configuration passed by the interceptor's no-argument constructor.
 */
package app.dns;

public interface LogConfig {
    final static androidx.constraintlayout.core.state.FixedValueSource DEFAULT_CONFIG = new androidx.constraintlayout.core.state.FixedValueSource(7);
}
