/*
 * Loads the JS bundle from a file on disk. The path is fetched from the host when loading happens
 * and passed as both file name and source URL, with synchronous loading off.
 */
package app.reactnative;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.oblenor.lib.log.LogUtil;

/**
 * 本地文件方式加载RN包
 */
public final class BundleFileLoader extends JSBundleLoader {
    public final AppReactNativeHost host;

    public BundleFileLoader(AppReactNativeHost host) {
        this.host = host;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        String fileName = host.getJSBundleFile();
        delegate.loadScriptFromFile(fileName, fileName, false);
        LogUtil.d("fileName:{}", fileName);
        // The returned path is also the value given as the source URL.
        return fileName;
    }
}
