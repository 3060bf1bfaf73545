package app.settings.support;

import com.oblenor.common.entity.VersionCheck;

import rd.h_2;
import rd.l_2;

public final class SingleEntityObservable extends h_2 {

    /**
     * Passes a new VersionCheck to observer.a and then calls onComplete. A null observer receives
     * neither.
     */
    @Override
    public void r(l_2 observer) {
        if (null != observer) {
            VersionCheck versionCheck = new VersionCheck();
            observer.a(versionCheck);
        }
        if (null != observer) {
            observer.onComplete();
        }
    }

}
