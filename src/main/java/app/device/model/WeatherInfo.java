/*
 * Holds a weather snapshot parsed by Gson: humidity, temperature and weather description, all kept
 * as strings. Each starts empty, so a missing key gives empty text from that getter.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class WeatherInfo extends BaseEntity {
    /**
     * 湿度
     */
    @SerializedName("humidity")
    @NotNull
    private String humidity = "";
    /**
     * 温度
     */
    @SerializedName("temperature")
    @NotNull
    private String temperature = "";

    /**
     * 天气
     */
    @SerializedName("weather")
    @NotNull
    private String weather = "";

    public String getHumidity() {
        return humidity;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }


}
