/*
 * Exposes one static Function3 that builds a DevicePageData by passing its three inputs straight
 * to the DevicePageData constructor.
 */
package androidx.room;

import entity.DevicePageData;
import entity.Timeline;
import io.reactivex.functions.Function3;
import model.DeviceInfo;

/**
 * App function merged under a library package: joins a device's detail, timeline and notify
 * count into the data of its info page.
 */
public final class DevicePageDataJoin {
    public static final Function3<DeviceInfo, Timeline, Integer, DevicePageData> JOIN = DevicePageData::new;

    private DevicePageDataJoin() {
    }
}
