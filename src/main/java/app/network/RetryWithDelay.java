/*
 * Maps each error from the incoming observable through RetryOnError, which reads maxRetries and
 * delayMillis from this instance and advances retryCount.
 */
package app.network;

import com.oblenor.lib.log.LogUtil;

public final class RetryWithDelay implements io.reactivex.functions.Function {
    public final int maxRetries;
    public final int delayMillis;
    /**
     * Nothing here resets it, so attempts are counted across every stream this instance is applied
     * to.
     */
    public int retryCount;

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    /**
     * With no delay given, retries are scheduled at once.
     */
    public RetryWithDelay(final int maxRetries) {
        this.maxRetries = maxRetries;
        this.delayMillis = 0;
    }

    @Override
    public Object apply(Object source) {
        io.reactivex.Observable attempts = (io.reactivex.Observable) source;
    	LogUtil.d("RetryWithDelay apply");
        return attempts.flatMap(new RetryOnError(this));
    }
}
