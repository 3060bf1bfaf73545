/*
 * Both methods return StringUtils.readAsset for the same name and charset, so they can be used
 * interchangeably; the class has no state and cannot be instantiated.
 */
package asset;

import com.oblenor.lib.utils.StringUtils;

/**
 * Text of an app asset; see {@link StringUtils#readAsset}.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static String readAsString(String fileName, String charsetName) {
        return StringUtils.readAsset(fileName, charsetName);
    }

    public static String readAssets(String fileName, String charsetName) {
        return StringUtils.readAsset(fileName, charsetName);
    }
}
