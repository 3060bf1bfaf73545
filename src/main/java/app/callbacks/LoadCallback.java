/*
 * Callback contract for a load operation: start, business exception, coded error, success and
 * finish.
 */
package app.callbacks;

import com.oblenor.lib.http.BizException;

import app.base.BaseView;

public interface LoadCallback extends BaseView {

    void onStart();

    void onBizException(BizException bizException);

    void onError(int errorCode, String errorMsg);

    void onSuccess();

    void onFinish();

}
