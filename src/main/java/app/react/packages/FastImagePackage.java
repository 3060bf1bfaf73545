/*
 * Registers FastImageModule as the package's single native module and FastImageViewManager as its
 * single view manager, each newly created on every call for the given React context.
 */
package app.react.packages;

import com.dylanvann.fastimage.FastImageViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.oblenor.app.react.FastImageModule;

import java.util.Collections;
import java.util.List;

public final class FastImagePackage implements ReactPackage {

    @Override
    public final List createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new FastImageModule(reactContext));
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new FastImageViewManager());
    }
}
