package app.support;

import app.network.DefaultObserver;

/**
 * Discards the result and only calls ensureApp, on success or on error.
 */
public final class VoidCallback extends DefaultObserver<Void> {
    @Override
    public void onNext(Void aVoid) {
        super.onNext(aVoid);
        AppInfo.ensureApp();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        AppInfo.ensureApp();

    }
}
