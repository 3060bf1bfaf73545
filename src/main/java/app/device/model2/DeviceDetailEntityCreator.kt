/*
 * Rebuilds a DeviceDetailEntity from a Parcel through that class's Parcel constructor, and
 * supplies typed arrays to the Android parcel framework.
 */
package app.device.model2

import android.os.Parcel
import android.os.Parcelable
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity

object DeviceDetailEntityCreator : Parcelable.Creator<DeviceDetailEntity?> {
    override fun createFromParcel(parcel: Parcel): DeviceDetailEntity? {
        return DeviceDetailEntity(parcel)
    }

    /**
     * arrayOfNulls leaves every slot null, which the nullable element type allows.
     */
    override fun newArray(size: Int): Array<DeviceDetailEntity?> {
        return arrayOfNulls(size)
    }
}
