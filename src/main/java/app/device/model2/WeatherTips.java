/*
 * Holds weather tip strings plus location and weather text; the constructor passes 5 to TypedItem,
 * and the tips array may be null.
 */
package app.device.model2;

import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeatherTips extends TypedItem {

    @Nullable
    private String[] tips;

    @NotNull
    private String location = "";

    @NotNull
    private String weather = "";

    public WeatherTips() {
        super(5);
    }

    public String[] getTips() {
        return tips;
    }
}
