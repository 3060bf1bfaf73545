/*
 * React Native JavaScriptExecutorFactory that builds a HermesExecutor from the stored runtime
 * config and drives the Hermes sampling profiler. The config is null when the no-argument
 * constructor is used.
 */
package app.hermes;

import com.facebook.hermes.instrumentation.HermesSamplingProfiler;
import com.facebook.hermes.reactexecutor.HermesExecutor;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

public final class HermesExecutorFactory implements JavaScriptExecutorFactory {
    public final HermesRuntimeConfig runtimeConfig;

    public HermesExecutorFactory() {
        this(null);
    }

    @Override
    public final JavaScriptExecutor create() {
        // Each call creates a new executor, and all of them share the same config object.
        return new HermesExecutor(this.runtimeConfig);
    }

    @Override
    public final void startSamplingProfiler() {
        HermesSamplingProfiler.enable();
    }

    @Override
    public final void stopSamplingProfiler(String filename) {
        // Samples are written to the file before the profiler is disabled.
        HermesSamplingProfiler.dumpSampledTraceToFile(filename);
        HermesSamplingProfiler.disable();
    }

    @Override
    public final String toString() {
        return "JSIExecutor+HermesRuntime";
    }

    public HermesExecutorFactory(HermesRuntimeConfig hermesRuntimeConfig) {
        this.runtimeConfig = hermesRuntimeConfig;
    }
}
