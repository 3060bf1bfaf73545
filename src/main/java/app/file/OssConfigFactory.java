/*
 * Builds an OSS SDK ClientConfiguration from a React Native options map, reading only
 * timeoutIntervalForRequest and maxRetryCount.
 */
package app.file;

import com.facebook.react.bridge.ReadableMap;

public final class OssConfigFactory {

    public static com.alibaba.sdk.android.oss.ClientConfiguration buildClientConfiguration(ReadableMap configOptions) {
        com.alibaba.sdk.android.oss.ClientConfiguration clientConfiguration = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // Both timeouts are the value multiplied by 1000, e.g. 30 gives 30000 milliseconds; values
        // above 2147483 overflow int.
        clientConfiguration.setConnectionTimeout(configOptions.getInt("timeoutIntervalForRequest") * 1000);
        clientConfiguration.setSocketTimeout(configOptions.getInt("timeoutIntervalForRequest") * 1000);
        clientConfiguration.setMaxConcurrentRequest(configOptions.getInt("maxRetryCount"));
        clientConfiguration.setMaxErrorRetry(configOptions.getInt("maxRetryCount"));
        return clientConfiguration;
    }

}
