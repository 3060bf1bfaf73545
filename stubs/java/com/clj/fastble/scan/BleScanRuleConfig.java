// Stand-in for FastBle (com.clj.fastble, not served): which devices a scan reports and how long it runs.
package com.clj.fastble.scan;

/**
 * Unlike FastBle's scan rule config, this stub has no service UUID, device name or MAC filters,
 * only auto-connect and a timeout.
 */
public class BleScanRuleConfig {
    private boolean mAutoConnect = false;
    private long mScanTimeOut = 10000;

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private boolean mAutoConnect = false;
        private long mTimeOut = 10000;

        public Builder setAutoConnect(boolean autoConnect) {
            mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mAutoConnect = mAutoConnect;
            config.mScanTimeOut = mTimeOut;
            return config;
        }
    }
}
