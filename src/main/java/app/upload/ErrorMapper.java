/*
 * Replaces an upstream failure with a new Observable built by CallbackRouter from the throwable;
 * ModuleBundleRepository uses it as its error fallback.
 */
package app.upload;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ErrorMapper implements Function {

    public ErrorMapper(ModuleBundleRepository moduleBundleRepository) {
    }

    @Override
    public Object apply(Object o) throws Exception {
        Throwable e = (Throwable) o;
        return Observable.create(new androidx.core.view.inputmethod.CallbackRouter(e, 7));
    }
}
