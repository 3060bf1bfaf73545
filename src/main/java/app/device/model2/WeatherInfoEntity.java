/*
 * Typed item created with type 1 that carries WeatherInfo plus an address, adCode, city area, an
 * error flag and a time. Only the address and the WeatherInfo have getters, and no field has a
 * SerializedName.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

import app.device.model.WeatherInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeatherInfoEntity extends TypedItem {
    @NotNull
    private String address = "";
    @NotNull
    private String adCode = "";
    @NotNull
    private String cityArea = "";
    private boolean isError;
    private long time;
    @Nullable
    private WeatherInfo weatherEntity;

    public WeatherInfoEntity() {
        super(1);
    }

    @NotNull
    public final String getAddress() {
        return this.address;
    }

    @Nullable
    public final WeatherInfo getWeatherEntity() {
        return this.weatherEntity;
    }
}
