/*
 * Maps four location keys: accuracy, latitude, longitude and location type. Only latitude and
 * longitude can be set, and none of the four fields has a getter here.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class LocationInfo extends BaseEntity {

    @SerializedName("accuracy")
    private float accuracy;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("locationType")
    private int locationType;

    @SerializedName("longitude")
    private double longitude;

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
