package app.settings.support;

import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

public final class EmptyListObservable extends Observable {

    /**
     * Passes a new empty LinkedList to observer.onNext and then completes. A null observer receives
     * neither.
     */
    @Override
    public void subscribeActual(Observer observer) {
        if (null != observer) {
            observer.onSubscribe(Disposables.empty());
            List<Object> list = new LinkedList<>();
            observer.onNext(list);
        }

        if (null != observer) {
            observer.onComplete();
        }
    }

}
