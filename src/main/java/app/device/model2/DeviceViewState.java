/*
 * Mutable holder grouping a device detail, a guide step to skip, a chat message timeline, a
 * red-dot flag and an initial step dialog. No field has a SerializedName. Every field is set and
 * read through plain accessors, and each one except the flag may be null.
 */
package app.device.model2;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity;

import org.jetbrains.annotations.Nullable;

public final class DeviceViewState extends BaseEntity {
    @Nullable
    private DeviceDetailEntity deviceInfoEntity;
    @Nullable
    private DeviceGuideStep skipStep;
    @Nullable
    private ChatMessageList deviceTimeline;
    /**
     * A primitive, so it defaults to false and is the only member that can never be null.
     */
    private boolean hasRedDot;
    @Nullable
    private StepDialog initStep;

    @Nullable
    public DeviceDetailEntity getDeviceInfoEntity() {
        return this.deviceInfoEntity;
    }

    /**
     * Setters store the given reference directly, so later changes to the passed object show
     * through the getter.
     */
    public void setDeviceInfoEntity(@Nullable DeviceDetailEntity deviceDetailEntity) {
        this.deviceInfoEntity = deviceDetailEntity;
    }

    @Nullable
    public DeviceGuideStep getSkipStep() {
        return this.skipStep;
    }

    public void setSkipStep(@Nullable DeviceGuideStep deviceGuideStep) {
        this.skipStep = deviceGuideStep;
    }

    @Nullable
    public ChatMessageList getDeviceTimeline() {
        return this.deviceTimeline;
    }

    public void setDeviceTimeline(@Nullable ChatMessageList chatMessageList) {
        this.deviceTimeline = chatMessageList;
    }

    public boolean getHasRedDot() {
        return this.hasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    @Nullable
    public StepDialog getInitStep() {
        return this.initStep;
    }

    public void setInitStep(@Nullable StepDialog stepDialog) {
        this.initStep = stepDialog;
    }
}
