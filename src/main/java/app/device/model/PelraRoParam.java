/*
 * Carries a device id and a group id as a value pair. Two instances with the same ids count as
 * equal in maps and sets.
 */
package app.device.model;

import com.oblenor.common.entity.BaseEntity;

public final class PelraRoParam extends BaseEntity {
    /**
     * 设备ID
     */
    private long deviceId;

    /**
     * 群组ID
     */
    private long groupId;

    public PelraRoParam(long deviceId, long groupId) {
        this.deviceId = deviceId;
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        // Produces text of the form PelraRoParamEntity(deviceId=…, groupId=…), appending groupId
        // and the closing bracket after the helper call.
        return android.support.v4.media.ConcatHelpers.builderTextLongText("PelraRoParamEntity(deviceId=", deviceId, ", groupId=")
                .append(groupId).append(")").toString();
    }

    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PelraRoParam)) {
            return false;
        }
        PelraRoParam other = (PelraRoParam) o;
        if (deviceId != other.deviceId) {
            return false;
        }
        return groupId == other.groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public int hashCode() {
        // Combines the per-id hashes as 31 times the device part plus the group part, each
        // computed the way Long.hashCode does: deviceId 1 and groupId 2 give 33. The setters
        // change this value, so an instance must not be modified while it is used as a hash key.
        return (int) (deviceId ^ deviceId >>> 32) * 31 + (int) (groupId ^ groupId >>> 32);
    }

}
