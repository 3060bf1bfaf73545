/*
 * Checked exception for a failed upload. Wrapping a cause copies its message, which is null when
 * the cause is null.
 */
package com.oblenor.lib.uploader;

/**
 * An upload that did not finish: a missing file, a refused or failed transfer.
 */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }

    public UploadException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
