/*
 * Subclasses react by overriding onNextHook and onErrorHook, which run on the main thread; the Rx
 * callbacks themselves only log the current thread and forward. The repository constructor also
 * records a weak reference to this observer in the repository's disposables, so the repository
 * does not keep it alive.
 */
package app.network;

import java.lang.ref.WeakReference;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ThreadUtils;
import app.base.BaseRepository2;
import app.support.AppInfo;

/**
 * Observer that logs every event and hands onNext/onError results to the main thread.
 */

public class DefaultObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    public DefaultObserver() {
    	LogUtil.d("DefaultObserver");
    }
    
    public DefaultObserver(BaseRepository2 repository) {
        LogUtil.d("DefaultObserver :{}", repository);
        if(repository != null) {
            // The add is posted to the main thread, so it may happen after the constructor
            // returns; a null repository skips registration.
            AppInfo.runOnMainThread(() -> repository.getDisposables().add(new WeakReference<>(this)));
        }
    }
    
    @Override
    public void onStart() {
        boolean isMainThread = ThreadUtils.isMainThread();
        LogUtil.d("DefaultObserver onStart isMainThread:{}", isMainThread);
    }

    @Override
    public void onComplete() {
        boolean isMainThread = ThreadUtils.isMainThread();
        LogUtil.d("DefaultObserver onComplete isMainThread:{}", isMainThread);
    }

    @Override
    public void onError(Throwable e) {
        boolean isMainThread = ThreadUtils.isMainThread();
        LogUtil.e("DefaultObserver onError:{} isMainThread:{}", e, isMainThread);
        AppInfo.runOnMainThread(() -> { 
        	onErrorHook(e);
        });
    }

    @Override
    public void onNext(T t) {
        boolean isMainThread = ThreadUtils.isMainThread();
        LogUtil.i("DefaultObserver onNext:{} isMainThread:{}", t, isMainThread);
        AppInfo.runOnMainThread(() -> { 
        	onNextHook(t);
        });
    }

    /**
     * Typed Object rather than T, so overrides must cast; onComplete has no matching hook.
     */
    public void onNextHook(Object t) {

    }
    
    public void onErrorHook(Throwable e) {
        
    }
}
