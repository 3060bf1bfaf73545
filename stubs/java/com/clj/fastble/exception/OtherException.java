// Stand-in for FastBle (com.clj.fastble, not served): a BleException of kind ERROR_CODE_OTHER.
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
