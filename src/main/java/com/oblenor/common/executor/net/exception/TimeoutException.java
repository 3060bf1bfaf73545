/*
 * A final BizException subtype that only forwards its ErrorInfo, so callers can catch it
 * separately.
 */
package com.oblenor.common.executor.net.exception;

import com.oblenor.lib.http.BizException;

import model.ErrorInfo;

public final class TimeoutException extends BizException {

    public TimeoutException(ErrorInfo error) {
        super(error);
    }
}
