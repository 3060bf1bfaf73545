/*
 * Decides whether a server version is at least as new as the local one, for three-part dotted
 * versions.
 */
package app.support;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

/**
 * Version Utils
 */
public final class VersionComparator {
    /**
     * Returns 0 for equal strings and -1 when either side is empty or not in three dot-separated
     * parts. Otherwise it returns 1 when the server version is greater than or equal to the local
     * one, part by part, and -1 when it is lower. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String serverVersion, String localVersion) {
        LogUtil.d("source:{} target:{}", serverVersion, localVersion);
        if (StringUtils.isEqual(serverVersion, localVersion)) {
            return 0;
        } else if (StringUtils.isEmpty(serverVersion) || StringUtils.isEmpty(localVersion)) {
            return -1;
        } else {
            // Only the server side loses its "-" suffix, so "1.2.3-beta" against "1.2.3" returns
            // 1, while "1.2.3" against "1.2.3-beta" returns -1.
            if (serverVersion.contains("-")) {
                serverVersion = serverVersion.substring(0, serverVersion.indexOf("-"));
            }

            LogUtil.d("source:{} target:{}", serverVersion, localVersion);

            String[] sourceArray = serverVersion.split("\\.");
            String[] targetArray = localVersion.split("\\.");

            // For example, "2.0.0" against "1.9.9" returns 1, and "1.2" against "1.2.0" returns -1
            // because the part counts differ.
            if (sourceArray.length == 3 && targetArray.length == 3) {
                if (Integer.parseInt(sourceArray[0]) > Integer.parseInt(targetArray[0])) {
                    return 1;
                } else if (Integer.parseInt(sourceArray[0]) == Integer.parseInt(targetArray[0]) && Integer.parseInt(sourceArray[1]) > Integer.parseInt(targetArray[1])) {
                    return 1;
                } else {
                    return (Integer.parseInt(sourceArray[0]) == Integer.parseInt(targetArray[0]) && Integer.parseInt(sourceArray[1]) == Integer.parseInt(targetArray[1]) && Integer.parseInt(sourceArray[2]) >= Integer.parseInt(targetArray[2])) ? 1 : -1;
                }
            } else {
                return -1;
            }
        }
    }

    private VersionComparator() {
    }
}
