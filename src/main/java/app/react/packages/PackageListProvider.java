/*
 * Supplies the React packages for the app as a new LinkedList on each call, in a fixed order with
 * the bridge package first and the SVG-related packages at the end. Order changes which package
 * React Native processes first.
 */
package app.react.packages;

import com.horcrux.svg.SvgPackage;

import java.util.LinkedList;

import reactcommunity.CommunityReactPackage;
import reactextension.ExtensionReactPackage;
import reactfeature.FeatureReactPackage;
import app.reactnative.ReactPackageSource;
import reactlibrary.LibraryReactPackage;
import reactmodule.ReactPackageModule;
import reactplugin.PluginReactPackage;
import reactwidget.WidgetReactPackage;
import svgreact.SvgReactPackage;

public final class PackageListProvider implements ReactPackageSource {

    @Override
    public LinkedList getPackages() {
        // Each call builds fresh package instances, so callers never share package objects between
        // lists.
        LinkedList list = new LinkedList();
        list.add(new UNPJSBridgePackage());
        list.add(new ReactPackageModule());
        list.add(new ExtensionReactPackage());
        list.add(new WidgetReactPackage());
        list.add(new LibraryReactPackage());
        list.add(new PluginReactPackage());
        list.add(new CommunityReactPackage());
        list.add(new SvgPackage());
        list.add(new FastImagePackage());
        list.add(new FeatureReactPackage());
        list.add(new SvgReactPackage());

        return list;
    }
}
