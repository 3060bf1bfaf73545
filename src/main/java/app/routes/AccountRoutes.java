/*
 * Holds the account path tables and builds stations for the phone and login screens. Each factory
 * creates a new station and passes setRoute the group "Account", the first entry of its table and
 * an activity class name, then returns it. The person, nickname, bind-phone, bind-WeChat and
 * release tables have no factory here.
 */
package app.routes;

import com.oblenor.common.router.account.LoginStation;
import com.oblenor.common.router.account.PhoneStation;

public final class AccountRoutes {
    public static final String[] loginPaths = {"router/account/login"};
    public static final String[] phonePaths = {"router/account/phone"};
    public static final String[] personPaths = {"router/account/person"};
    public static final String[] nicknamePaths = {"router/account/nickname"};
    public static final String[] bindPhonePaths = {"router/account/bindphone"};
    public static final String[] bindWechatPaths = {"router/account/bindwechat"};
    public static final String[] releasePaths = {"router/account/release"};

    public static PhoneStation phoneStation() {
        PhoneStation station = new PhoneStation();
        String[] paths = phonePaths;
        // Only paths[0] reaches setRoute, and each call returns a fresh PhoneStation, so callers
        // never share one.
        station.setRoute("Account", paths[0], "com.oblenor.feature.account.view.activity.PhoneActivity");
        return station;
    }

    public static LoginStation loginStation() {
        LoginStation station = new LoginStation();
        String[] paths = loginPaths;
        station.setRoute("Account", paths[0], "com.oblenor.feature.account.view.activity.LoginActivity");
        return station;
    }
}
