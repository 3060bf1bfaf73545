/*
 * DeviceVersionItem created with type 4 that holds a nullable linked list of DeviceSupply records.
 * The setter and getter pass the same list reference in and out.
 */
package app.device.model2;

import com.oblenor.common.entity.DeviceVersionItem;

import org.jetbrains.annotations.Nullable;

import java.util.LinkedList;

public final class RecordListEntity extends DeviceVersionItem {
    @Nullable
    private LinkedList<DeviceSupply> list;

    public RecordListEntity() {
        super(4);
    }

    @Nullable
    public LinkedList<DeviceSupply> getList() {
        return this.list;
    }

    public void setList(@Nullable LinkedList<DeviceSupply> linkedList) {
        this.list = linkedList;
    }
}
