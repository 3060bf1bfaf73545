package androidx.room;

import entity.DevicePageData;
import entity.Timeline;
import io.reactivex.functions.Function3;
import model.DeviceInfo;

/**
 * App function merged under a library package: joins a device's detail, timeline and notify
 * count into the data of its info page.
 */
public final class h_2 {
    public static final Function3<DeviceInfo, Timeline, Integer, DevicePageData> f = DevicePageData::new;

    private h_2() {
    }
}
