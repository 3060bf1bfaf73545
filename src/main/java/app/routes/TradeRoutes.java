/*
 * Holds the mall paths and builds the trade station under "Trade". Only "router/mall/index", the
 * first entry, is passed to setRoute, not "router/trade/home".
 */
package app.routes;

import com.oblenor.common.router.trade.HomeStation;

public final class TradeRoutes {
    public static final String[] mallPaths = {"router/mall/index", "router/trade/home"};

    public static HomeStation tradeStation() {
        HomeStation station = new HomeStation();
        String[] paths = mallPaths;
        station.setRoute("Trade", paths[0], "com.oblenor.feature.trade.view.activity.TradeActivity");
        return station;
    }
}
