/*
 * Builds a lookup array from NetworkType ordinals to fixed case numbers: 2G is 1, 3G 2, 4G 3, 5G
 * 4, WIFI 5, NO 6, UNKNOWN 7 and ETHERNET 8. Constants not listed keep 0. Each assignment has its
 * own NoSuchFieldError catch, so a constant missing from the NetworkType loaded at run time leaves
 * its slot at 0 and class initialisation still succeeds.
 */
package app.support;

import com.oblenor.lib.utils.NetworkType;

public abstract class NetworkTypeMapping {

    // NetworkType枚举到switch分支序号的映射
    public static final int[] $SwitchMap$com$oblenor$lib$utils$NetworkType = new int[NetworkType.values().length];

    static {
        // Ordinals are read at run time, so each slot follows the order of the loaded enum.
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_2G.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_3G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_4G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_5G.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_WIFI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_NO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oblenor$lib$utils$NetworkType[NetworkType.NETWORK_ETHERNET.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
