/*
 * Maps an incoming URI to the BaseStation that should handle it. External URIs and the four known
 * internal routes get a UniUnRegisterStation carrying the URI, and anything else falls back to the
 * home station.
 */
package app.router2;

import android.net.Uri;

import app.routes.HomeRoutes;

import com.oblenor.app.router.UniUnRegisterStation;
import com.oblenor.common.router.BaseStation;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.StringUtils;

public final class UriRouter {
   public static BaseStation resolveStation(Uri uri) {
      LogUtil.d("uri:{}", new Object[]{uri});
      LogUtil.d("handle uri:{} scheme:{}", new Object[]{uri, uri.getScheme()});
      BaseStation station;
      if (!StringUtils.isEmpty(uri.getScheme()) && !"melvilia://".contains(uri.getScheme()) && !ActivityRegistry.getContext().getPackageName().equals(uri.getHost())) {
         station = new UniUnRegisterStation();
         station.uri = uri;
      } else {
         // The route key is host plus path: host router with path /setting/ap gives
         // router/setting/ap, which selects index 1. A null path is concatenated as the text null
         // and matches no case.
         String route = uri.getHost() + uri.getPath();
         byte routeIndex;
         switch (route) {
            case "router/miniprogram/index":
               routeIndex = 0;
               break;
            case "router/setting/ap":
               routeIndex = 1;
               break;
            case "router/setting/notification":
               routeIndex = 2;
               break;
            case "router/setting/permission":
               routeIndex = 3;
               break;
            default:
               routeIndex = -1;
         }

         switch (routeIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
               station = new UniUnRegisterStation();
               station.uri = uri;
               break;
            default:
               // An unknown route leaves the station null, and the home station is used below.
               station = null;
         }
      }

      if (station == null) {
         station = HomeRoutes.homeStation();
      }

      return station;
   }
}
