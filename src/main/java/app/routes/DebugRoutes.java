/*
 * Holds debug-related path tables and one factory whose path comes from the caller rather than
 * from a table. It routes that path to the debug web activity under the group "Debug", then has
 * the station read the uri with the given reader.
 */
package app.routes;

import android.net.Uri;

import com.oblenor.common.router.debug.WebStation;
import params.UriParamReader;

public final class DebugRoutes {
    public static final String[] debugPaths = {"router/debug"};
    public static final String[] reactTestPaths = {"router/react/test"};
    public static final String[] tradeSettingPaths = {"router/trade/setting"};
    public static final String[] accountPaths = {"router/account", "router/account/notification"};
    public static final String[] debugWebPaths = {"router/debug/web"};

    public static WebStation debugStation(Uri uri, String path, UriParamReader reader) {
        WebStation station = new WebStation();
        station.setRoute("Debug", path, "com.oblenor.common.debug.activity.DebugWebActivity");
        // parseUri runs after setRoute, on a station that already holds the caller's path.
        station.parseUri(uri, reader);
        return station;
    }
}
