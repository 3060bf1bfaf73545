package app.settings.support;

import com.oblenor.common.entity.VersionCheck;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class SingleEntityObservable extends Observable {

    /**
     * Passes a new VersionCheck to observer.onNext and then calls onComplete. A null observer receives
     * neither.
     */
    @Override
    public void subscribeActual(Observer observer) {
        if (null != observer) {
            VersionCheck versionCheck = new VersionCheck();
            observer.onNext(versionCheck);
        }
        if (null != observer) {
            observer.onComplete();
        }
    }

}
