/*
 * getMessage joins the public fields: tag "pay" and content "timeout" give "pay: timeout", and an
 * unset field prints as "null".
 */
package com.oblenor.common.Exception;

/**
 * An error message reported to the crash service without a crash: tag names the business, content
 * is the message.
 */
public class CrashReportException extends Exception {
    public String tag;
    public String content;

    @Override
    public String getMessage() {
        return tag + ": " + content;
    }
}
