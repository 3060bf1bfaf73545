/*
 * Error payload with public fields. The empty constructor leaves code 0 and the strings null, and
 * the other constructor sets only code and message.
 */
package model;

import java.io.Serializable;

/**
 * Business error as the server sends it in {"error": {"code": .., "message": ..}}.
 */
public class ErrorInfo implements Serializable {

    public int code;

    public String message;

    /**
     * Set only through the field; no constructor fills it.
     */
    public String developerMessage;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message='" + message + "', developerMessage='" + developerMessage + "'}";
    }
}
