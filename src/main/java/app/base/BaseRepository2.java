package app.base;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class BaseRepository2 implements DeviceSettingBase {
    /**
     * Both lists start empty, and no constructor adds to them; they hold weak references to the
     * work this repository started, dropped by releaseBinding.
     */
    public final ArrayList<WeakReference> subscriptions = new ArrayList<>();

    public final ArrayList<WeakReference> disposables = new ArrayList<>();

    public BaseRepository2() {
        // The cast selects the BaseModelEntity overload, since a bare null would be ambiguous.
        this((BaseModelEntity)null);
    }

    public BaseRepository2(BaseModelEntity entry) {
        this(entry, null);
    }

    public BaseRepository2(@Nullable BaseRepository observer) {
        this(null, observer);
    }

    public BaseRepository2(@Nullable BaseModelEntity entry, @Nullable BaseRepository observer) {
    }


    public ArrayList<WeakReference> getDisposables() {
        return disposables;
    }

    /**
     * Disposes whatever started work is still alive and forgets all of it; called when the
     * presenter's owner is destroyed.
     */
    public void releaseBinding() {
        for (WeakReference reference : disposables) {
            Object disposable = reference.get();
            if (disposable instanceof Disposable && !((Disposable) disposable).isDisposed()) {
                ((Disposable) disposable).dispose();
            }
        }
        disposables.clear();
        subscriptions.clear();
    }
}
