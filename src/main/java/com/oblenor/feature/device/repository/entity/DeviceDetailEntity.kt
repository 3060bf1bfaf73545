/*
 * Holds a group ID and a device ID, both -1 until set, and writes them to a Parcel as two longs.
 * CREATOR hands reconstruction to DeviceDetailEntityCreator.
 */
package com.oblenor.feature.device.repository.entity

import android.os.Parcel
import android.os.Parcelable
import app.device.model2.DeviceDetailEntityCreator
import app.device.model.DeviceDetail

class DeviceDetailEntity : DeviceDetail, Parcelable {
    
    /**
     * 分组ID
     */
    var groupId: Long = -1L

    /**
     * 设备ID
     */
    var deviceId: Long = -1L
    
    constructor()
    
    constructor(parcel: Parcel) : this() {
        // The reads must match the order used in writeToParcel, groupId first and then deviceId,
        // or the two values come back swapped.
        this.groupId = parcel.readLong()
        this.deviceId = parcel.readLong()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(groupId)
        parcel.writeLong(deviceId)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object {
        @JvmField
        val CREATOR = DeviceDetailEntityCreator
    }
}
