package app.router.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblenor.common.router.feedback.HomeStation;
import com.oblenor.lib.router.Station;

/**
 * HomeStation 创建器
 * <p>
 * 提供对象的创建和数组的生成能力
 * </p>
 */
public final class HomeStationCreator implements Parcelable.Creator {

    /**
     * 从Parcel创建HomeStation对象
     * 
     * @param source Parcel实例
     * @return HomeStation实例
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        // Fields are filled from the parcel after construction, so read order must match the write
        // order in the station class.
        Station instance = new HomeStation();
        instance.readFromParcel(source);
        return instance;
    }

    /**
     * 创建HomeStation数组
     * 
     * @param capacity 数组容量
     * @return HomeStation数组
     */
    @Override
    public final Object[] newArray(int capacity) {
        // Elements start as null, as Parcelable.Creator expects.
        return new HomeStation[capacity];
    }
}
