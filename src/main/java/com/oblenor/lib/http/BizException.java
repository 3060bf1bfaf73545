/*
 * Unchecked exception that carries the server's ErrorInfo and takes its message from it. A null
 * ErrorInfo is replaced by an empty one, so the getters and getCode read a non-null object.
 */
package com.oblenor.lib.http;

import model.ErrorInfo;

/**
 * A request that reached the server and was refused with a business error code.
 */
public class BizException extends RuntimeException {

    public final ErrorInfo errorInfo;

    public BizException(ErrorInfo errorInfo) {
        // For a null ErrorInfo the exception message is null as well.
        super(errorInfo == null ? null : errorInfo.message);
        this.errorInfo = errorInfo == null ? new ErrorInfo() : errorInfo;
    }

    public ErrorInfo getError() {
        return errorInfo;
    }

    public ErrorInfo getErrorData() {
        return errorInfo;
    }

    public int getCode() {
        return errorInfo.code;
    }

    @Override
    public String toString() {
        return "BizException{" + errorInfo + "}";
    }
}
