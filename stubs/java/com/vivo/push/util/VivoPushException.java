// Stand-in for vivo Push (outside service, not served): the SDK's checked exception.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    private final int code;

    public VivoPushException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
