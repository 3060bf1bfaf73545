package app.settings.support;

import java.util.LinkedList;
import java.util.List;

import rd.h_2;
import rd.l_2;

public final class EmptyListObservable extends h_2 {

    /**
     * Passes a new empty LinkedList to observer.a and then completes. A null observer receives
     * neither.
     */
    @Override
    public void r(l_2 observer) {
        if (null != observer) {
            List<Object> list = new LinkedList<>();
            observer.a(list);
        }

        if (null != observer) {
            observer.onComplete();
        }
    }

}
