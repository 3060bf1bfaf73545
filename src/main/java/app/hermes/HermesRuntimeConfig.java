/*
 * Empty final type passed to HermesExecutorFactory as its runtime configuration.
 */
package app.hermes;

public final class HermesRuntimeConfig {
}
