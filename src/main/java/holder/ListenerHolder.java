/*
 * Two public mutable fields, null until set; each new answer overwrites the one before.
 */
package holder;

import holderdata.ErrorData;
import holderdata.ResultData;

/**
 * Keeps the last result and error an asynchronous call delivered.
 */
public class ListenerHolder {

    public ResultData result;
    public ErrorData error;
}
