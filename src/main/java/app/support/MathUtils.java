package app.support;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils {

    /**
     * 精确小数点的位数。
     *
     * @param f     浮点数
     * @param scale 小数位数
     * @return double类型
     */
    public static double roundHalfUp(float f, int scale) {
        // new BigDecimal(f) uses the exact binary value of the float. So 0.125f with a scale of 2
        // gives 0.13, but 2.675f gives 2.67, because the float is slightly below 2.675.
        return new BigDecimal(f)
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
