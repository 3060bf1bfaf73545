/*
 * Pairs a device's statistics chart with its message timeline in one object. Neither field carries
 * a serialized name and both start null, so callers fill them through the setters and must check
 * the getters for null.
 */
package app.device.model2;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceInfoBundle extends BaseEntity {

    @Nullable
    private StatChart deviceMoreInfoEntity;

    @Nullable
    private ChatMessageList deviceTimeline;


    public StatChart getDeviceMoreInfoEntity() {
        return deviceMoreInfoEntity;
    }

    public ChatMessageList getDeviceTimeline() {
        return deviceTimeline;
    }

    public void setDeviceMoreInfoEntity(StatChart deviceMoreInfoEntity) {
        this.deviceMoreInfoEntity = deviceMoreInfoEntity;
    }

    public void setDeviceTimeline(ChatMessageList deviceTimeline) {
        this.deviceTimeline = deviceTimeline;
    }
}
