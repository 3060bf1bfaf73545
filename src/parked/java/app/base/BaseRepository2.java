package app.base;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class BaseRepository2 implements DeviceSettingBase {
    /**
     * Both lists start empty, and no constructor adds to them.
     */
    public final ArrayList<BaseModelEntity> entries = new ArrayList<>();

    public final ArrayList<BaseRepository> observers = new ArrayList<>();

    private BaseRepository2() {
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


}
